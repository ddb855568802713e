/*
 * Builds the Forge spec for the client config: radar and sound switches, scan and alarm timing,
 * waypoint lifetimes, the nation-trust switch, and the map source with its refresh period. Getters
 * turn stored seconds or minutes into ticks or milliseconds and fall back to defaults until the
 * spec is loaded. Setters write to the file straight away. Every value must be defined on
 * `BUILDER` before `SPEC` is built, which static initialiser order guarantees.
 */
package pl.obranix.pradar;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Konfiguracja Pradara.
 */
public final class PradarConfig {

    /**
     * All `define` calls below chain on this single builder in declaration order.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Czy radar jest włączony. Przełączane klawiszem albo w zakładce Radar.")
            .define("enabled", true);
    private static final ForgeConfigSpec.BooleanValue SOUND = BUILDER
            .comment("Czy alarm ma dźwięk. Przełączane klawiszem albo w zakładce Radar.")
            .define("sound", true);

    /**
     * `defineInRange` keeps the stored value between 1 and 60 seconds.
     */
    private static final ForgeConfigSpec.IntValue SCAN_SECONDS = BUILDER
            .comment("Co ile sekund sprawdzać graczy w pobliżu.")
            .defineInRange("scanIntervalSeconds", 1, 1, 60);
    /**
     * Allowed range is 5 to 3600 seconds, used as milliseconds by `cooldownMs`.
     */
    private static final ForgeConfigSpec.IntValue COOLDOWN_SECONDS = BUILDER
            .comment("Ten sam gracz wywoła kolejny alarm dopiero, gdy zniknie z zasięgu na dłużej niż tyle sekund.")
            .defineInRange("alarmCooldownSeconds", 60, 5, 3600);

    private static final ForgeConfigSpec.IntValue WAYPOINT_LOST_SECONDS = BUILDER
            .comment("Znacznik intruza znika, gdy nie widać go dłużej niż tyle sekund.")
            .defineInRange("waypointLostSeconds", 30, 5, 600);
    private static final ForgeConfigSpec.IntValue WAYPOINT_REMOTE_SECONDS = BUILDER
            .comment("Znacznik z alarmu innego członka party znika po tylu sekundach.")
            .defineInRange("waypointRemoteSeconds", 120, 10, 1800);

    private static final ForgeConfigSpec.BooleanValue TRUST_OWN_NATION = BUILDER
            .comment("Czy mieszkańcy Twojego państwa (rozpoznanego po nicku na mapie) są zaufani automatycznie.")
            .define("trustOwnNation", true);
    /**
     * This is a plain string with no format check here.
     */
    private static final ForgeConfigSpec.ConfigValue<String> MAP_URL = BUILDER
            .comment("Plik markers.json z mapy serwera (squaremap) z miastami Towny.")
            .define("mapUrl", "https://map.server.example/tiles/minecraft_overworld/markers.json");
    private static final ForgeConfigSpec.IntValue MAP_REFRESH_MINUTES = BUILDER
            .comment("Co ile minut odświeżać dane o państwach z mapy (plik ma kilka MB).")
            .defineInRange("mapRefreshMinutes", 10, 1, 1440);

    /**
     * This must stay after every `define`, because a value declared below this line would not be
     * part of the spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private PradarConfig() {}

    /**
     * Gdy spec nie jest jeszcze wczytany, zwraca wartość domyślną.
     */
    private static <T> T get(ForgeConfigSpec.ConfigValue<T> value) {
        // Reading before load returns the default, so the rest of the mod can query the config
        // during startup.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }
    private static <T> void set(ForgeConfigSpec.ConfigValue<T> value, T v) {
        // A write before load is dropped without any signal. Otherwise the value is set and saved
        // to disk at once.
        if (!SPEC.isLoaded()) return; // konfig jeszcze nie wczytany
        value.set(v);
        value.save();
    }

    public static boolean enabled() { return get(ENABLED); }
    public static void setEnabled(boolean v) { set(ENABLED, v); }

    public static boolean sound() { return get(SOUND); }
    public static void setSound(boolean v) { set(SOUND, v); }

    /**
     * Converts at 20 ticks per second, so 3 seconds gives 60 ticks.
     */
    public static int scanTicks() { return get(SCAN_SECONDS) * 20; }
    /**
     * The `1000L` makes the multiplication use long; the maximum of 3600 s gives 3,600,000 ms.
     */
    public static long cooldownMs() { return get(COOLDOWN_SECONDS) * 1000L; }
    public static long waypointLostMs() { return get(WAYPOINT_LOST_SECONDS) * 1000L; }
    public static long waypointRemoteMs() { return get(WAYPOINT_REMOTE_SECONDS) * 1000L; }

    public static boolean trustOwnNation() { return get(TRUST_OWN_NATION); }
    public static String mapUrl() { return get(MAP_URL); }
    /**
     * Uses 60,000 ms per minute, so the default of 10 gives 600,000 ms.
     */
    public static long mapRefreshMs() { return get(MAP_REFRESH_MINUTES) * 60_000L; }
}
