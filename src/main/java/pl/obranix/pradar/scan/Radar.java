/*
 * Scans the players the client sees on a tick interval, raises an alarm for those no rule marks
 * safe and shares them with the party. tick refreshes the Towny map and schedules scan. scan
 * builds a SafeSet from the party members, the trust list and the map index, updates the local
 * waypoints, lets each player through the AlarmGate cooldown, then alarms once for all newly seen
 * players and sends them as a pradar:alarm party message. onPartyAlarm turns that message back
 * into remote waypoints and an alarm naming the sender, while onPartyUpdate reloads the shared
 * trust list. The single INSTANCE keeps the own nation and the last alarm for the radar tab.
 */
package pl.obranix.pradar.scan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.api.PartyListener;
import pl.obranix.pradar.PradarConfig;
import pl.obranix.pradar.PradarMod;
import pl.obranix.pradar.alarm.AlarmGate;
import pl.obranix.pradar.alarm.Alerts;
import pl.obranix.pradar.alarm.Waypoints;
import pl.obranix.pradar.map.NationIndex;
import pl.obranix.pradar.map.TownyMap;
import pl.obranix.pradar.trust.SafeSet;
import pl.obranix.pradar.trust.TrustList;

/** Skaner graczy: alarm lokalny, alarm od party, znaczniki na HUD. */
public final class Radar implements PartyListener {

    public static final Radar INSTANCE = new Radar();

    private static final String ALARM = PradarMod.MODID + ":alarm";

    /**
     * Keyed by UUID string; cleared while the radar is off, so nothing of an earlier cooldown
     * carries over when it comes back on.
     */
    private final AlarmGate gate = new AlarmGate();
    private final TownyMap map = new TownyMap();
    /**
     * Only assigned in onPartyUpdate; EMPTY outside a party.
     */
    private TrustList trust = TrustList.EMPTY;
    private String ownNation;
    private String lastAlarm;
    private long lastAlarmAt;
    /** Ticks left until the next scan; the first scan runs on the first tick. */
    private int untilScan;

    private Radar() {}

    public void tick(Minecraft mc) {
        // Runs before the enabled check, so the map keeps loading while the radar is off; refresh
        // throttles itself to the configured interval.
        map.refresh(PradarConfig.mapUrl(), PradarConfig.mapRefreshMs());
        // Without a world or with the radar off, cooldowns and markers are dropped rather than
        // left stale.
        if (!PradarConfig.enabled() || mc.level == null || mc.player == null) {
            gate.clear();
            Waypoints.INSTANCE.clear();
            return;
        }
        // untilScan starts at 0, so the first call drops it to -1 and scans at once; after that,
        // with scanTicks 20, the next 19 ticks return early and the 20th scans.
        if (--untilScan > 0) return;
        untilScan = PradarConfig.scanTicks();
        scan(mc);
    }

    private void scan(Minecraft mc) {
        PartyApi api = PartyApi.get();
        Player self = mc.player;
        long now = System.currentTimeMillis();
        // Rebuilt every scan, so party changes, trust edits and a newly loaded map apply on the
        // next scan.
        SafeSet safe = SafeSet.build(self.getUUID(), self.getName().getString(), api.members(), trust,
                index(), PradarConfig.trustOwnNation());
        ownNation = safe.ownNation();
        String dim = mc.level.dimension().identifier().toString();
        List<Alerts.Seen> seen = new ArrayList<>();
        JsonArray payload = new JsonArray();
        for (Player p : mc.level.players()) {
            String name = p.getName().getString();
            if (safe.isSafe(p.getUUID(), name)) continue;
            String key = p.getUUID().toString();
            // The waypoint updates on every scan, even inside the cooldown, so the marker follows
            // the player while only the alarm is held back.
            Waypoints.INSTANCE.updateLocal(key, name, p.getUUID(), p.position(), dim, now);
            // A player who stays in sight keeps being seen within the cooldown and alarms only
            // once.
            if (!gate.seen(key, now, PradarConfig.cooldownMs())) continue;
            // Rounded to whole blocks, e.g. a player 20 blocks away is reported as 20 m.
            seen.add(new Alerts.Seen(name, (int) Math.round(self.position().distanceTo(p.position()))));
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("uuid", key);
            o.addProperty("x", p.position().x);
            o.addProperty("y", p.position().y);
            o.addProperty("z", p.position().z);
            o.addProperty("dim", dim);
            payload.add(o);
        }
        // Drops keys that have not been seen for longer than the cooldown.
        gate.prune(now, PradarConfig.cooldownMs());
        // Removes markers of players who became safe since they were recorded, such as after a
        // trust edit.
        Waypoints.INSTANCE.removeIf(w -> safe.isSafe(w.uuid(), w.name()));
        if (seen.isEmpty()) return;
        alarm(seen, null);
        // The payload holds only the players just alarmed about, so the party gets no repeats
        // while a cooldown runs.
        if (api.inParty()) api.sendMessage(ALARM, payload);
    }

    /** A {@code pradar:alarm} message from another member: the payload that {@link #scan} sends. */
    public void onPartyAlarm(String sender, JsonElement payload) {
        Minecraft mc = Minecraft.getInstance();
        if (!PradarConfig.enabled() || payload == null || !payload.isJsonArray()) return;
        long now = System.currentTimeMillis();
        // Stays null without a level, so no dimension matches and every distance comes out -1.
        String here = mc.level == null ? null : mc.level.dimension().identifier().toString();
        List<Alerts.Seen> seen = new ArrayList<>();
        for (JsonElement e : payload.getAsJsonArray()) {
            try {
                JsonObject o = e.getAsJsonObject();
                // Coordinates and dim are required and throw when missing, which skips the entry;
                // name and uuid are optional.
                Vec3 pos = new Vec3(o.get("x").getAsDouble(), o.get("y").getAsDouble(), o.get("z").getAsDouble());
                String name = o.has("name") ? o.get("name").getAsString() : null;
                UUID uuid = o.has("uuid") ? UUID.fromString(o.get("uuid").getAsString()) : null;
                String dim = o.get("dim").getAsString();
                // Keyed by the UUID string when given, the same key scan uses, so a remote and a
                // local sighting of one player share a marker.
                Waypoints.INSTANCE.updateRemote(uuid != null ? uuid.toString() : name, name, uuid, pos, dim, now);
                // -1 stands for a distance that cannot be measured, from another dimension or with
                // no local player.
                seen.add(new Alerts.Seen(name, dim.equals(here) && mc.player != null
                        ? (int) Math.round(mc.player.position().distanceTo(pos)) : -1));
            } catch (RuntimeException skipped) {
                // not an entry that scan writes: no usable position
            }
        }
        if (!seen.isEmpty()) alarm(seen, sender);
    }

    private void alarm(List<Alerts.Seen> seen, String reporter) {
        Alerts.alarm(seen, reporter);
        // Feeds the tab's last-alarm line; an entry without a name is shown as ?.
        lastAlarm = seen.stream().map(s -> s.name() == null ? "?" : s.name()).collect(Collectors.joining(", "));
        lastAlarmAt = System.currentTimeMillis();
    }

    @Override
    public void onPartyUpdate() {
        PartyApi api = PartyApi.get();
        trust = api.inParty() ? TrustList.fromJson(api.getData(TrustList.NAMESPACE)) : TrustList.EMPTY;
    }

    public TrustList trust() { return trust; }

    public void saveTrust(TrustList list) {
        // trust is not set here: the new list arrives through onPartyUpdate once the party stores
        // it.
        PartyApi.get().setData(TrustList.NAMESPACE, list.toJson());
    }

    public TownyMap map() { return map; }

    public NationIndex index() { return map.index(); }

    public String ownNation() { return ownNation; }

    public String lastAlarm() { return lastAlarm; }

    public long lastAlarmAt() { return lastAlarmAt; }
}
