package pl.obranix.pradar.alarm;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import pl.obranix.pradar.PradarConfig;

/**
 * Znaczniki intruzów rysowane na ekranie (GuiLayer). Dwa źródła — lokalny
 * alarm z mojego skanu (śledzony żywo po UUID) i wspólne z party-mod. Gracze poza
 * ekranem dostają znacznik przypięty do krawędzi kierunkiem ze świata.
 */
public final class Waypoints {

    public static final Waypoints INSTANCE = new Waypoints();

    private static final int COLOR = 0xFFFF5050;

    public record Waypoint(String name, UUID uuid, Vec3 pos, String dim, long updated, boolean local) {}

    /**
     * Insertion order fixes the draw order, so later markers paint over earlier ones. Replacing an
     * existing key keeps its original slot.
     */
    private final Map<String, Waypoint> points = new LinkedHashMap<>();

    private Waypoints() {}

    /** Znacznik z mojego lokalnego skanu; pozycja i tak dociągana żywo po UUID. */
    public void updateLocal(String key, String name, UUID uuid, Vec3 pos, String dim, long now) {
        points.put(key, new Waypoint(name, uuid, pos, dim, now, true));
    }

    /** Znacznik od innego członka party (świeży lokalny ma pierwszeństwo). */
    public void updateRemote(String key, String name, UUID uuid, Vec3 pos, String dim, long now) {
        Waypoint old = points.get(key);
        // A local marker under 5 s old wins. An older one is overwritten, becomes non-local and
        // switches to the remote expiry.
        if (old != null && old.local() && now - old.updated() < 5000L) return;
        points.put(key, new Waypoint(name, uuid, pos, dim, now, false));
    }

    public void prune(long now) {
        // With the defaults, local markers expire after 30 s without updates and remote ones after
        // 120 s.
        points.values().removeIf(w -> now - w.updated()
                > (w.local() ? PradarConfig.waypointLostMs() : PradarConfig.waypointRemoteMs()));
    }

    /** Wyrzuć znaczniki pasujące do filtra. */
    public void removeIf(Predicate<Waypoint> filter) {
        points.values().removeIf(filter);
    }

    public void clear() {
        points.clear();
    }

    /** Renderer GuiLayera — wołany co klatkę. */
    public void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (points.isEmpty() || mc.level == null || mc.player == null || mc.options.hideGui) return;

        long now = System.currentTimeMillis();
        // Pruning on every frame lets expired markers vanish even when no scan or party message
        // arrives.
        prune(now);
        String dim = mc.level.dimension().identifier().toString();
        float partial = delta.getGameTimeDeltaPartialTick(true);
        int w = g.guiWidth();
        int h = g.guiHeight();

        for (Waypoint p : points.values()) {
            // Markers in another dimension are skipped but kept, so they show again on return.
            if (!p.dim().equals(dim)) continue;
            Vec3 pos = p.pos();
            if (p.uuid() != null) {
                // If the player is loaded, the interpolated live position replaces the stored one.
                // Otherwise the last reported position is used.
                Player live = mc.level.getPlayerByUUID(p.uuid());
                if (live != null) pos = live.getPosition(partial);
            }

            // NDC kamery: x,y w [-1,1] = punkt w polu widzenia.
            // z > 1 = punkt za kamerą – wtedy odwracamy kierunek, żeby znacznik był po
            // właściwej stronie krawędzi.
            Vec3 ndc = mc.gameRenderer.projectPointToScreen(pos.add(0.0, 2.4, 0.0));
            double x = ndc.x, y = ndc.y;
            boolean behind = ndc.z > 1.0;
            if (behind) {
                x = -x;
                y = -y;
            }
            // poza ekranem: zaciśnij do krawędzi zachowując kierunek
            boolean onScreen = !behind && Math.abs(x) <= 1.0 && Math.abs(y) <= 1.0;
            if (!onScreen) {
                double m = Math.max(Math.abs(x), Math.abs(y));
                if (m < 1e-6) {
                    // dokładnie za plecami – brak kierunku, wbij w dół
                    x = 0.0;
                    y = -1.0;
                    m = 1.0;
                }
                // Scaling by the larger axis keeps the direction, and 0.92 pulls the marker just
                // inside the edge. Example: (3, 1.5) gives m=3, then (0.92, 0.46).
                x = x / m * 0.92;
                y = y / m * 0.92;
            }
            // NDC becomes pixels, with y flipped because screen y grows downward. Example: x=0.92
            // and w=400 give sx=383.
            int sx = (int) ((x + 1.0) / 2.0 * w);
            int sy = (int) ((1.0 - y) / 2.0 * h);

            // The distance is measured to the drawn position, live or stored, and rounded to whole
            // metres.
            int dist = (int) Math.round(mc.player.position().distanceTo(pos));
            Component label = Component.literal(p.name() != null ? p.name() : "?")
                    .withStyle(ChatFormatting.RED)
                    .append(Component.literal(" " + dist + "m").withStyle(ChatFormatting.WHITE));

            g.fill(sx - 4, sy - 4, sx + 4, sy + 4, 0xFF000000);
            g.fill(sx - 3, sy - 3, sx + 3, sy + 3, COLOR);

            int tw = mc.font.width(label);
            // The label is centred on the marker but clamped to stay 2 px inside both side edges.
            int tx = Math.max(2, Math.min(w - tw - 2, sx - tw / 2));
            // Near the top edge the label moves below the marker so it is not cut off.
            int ty = sy < 16 ? sy + 7 : sy - 15;
            g.fill(tx - 2, ty - 2, tx + tw + 2, ty + 10, 0x90000000);
            g.drawString(mc.font, label, tx, ty, 0xFFFFFFFF);
        }
    }
}
