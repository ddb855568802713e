/*
 * Tests the scan end to end on the test game. It covers chat, action bar and sound for a stranger,
 * the cooldown, players made safe by party or trust, alarms arriving from the party, and the HUD
 * markers with their expiry. The game starts with a five-second cooldown. Each test that adds
 * players removes them, so the next starts with Steve alone.
 */
package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.obranix.pradar.Game.MC;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import pl.obranix.partymod.api.PartyApi;
import pl.obranix.pradar.alarm.Waypoints;
import pl.obranix.pradar.scan.Radar;
import pl.obranix.pradar.trust.TrustList;

class RadarTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start("alarmCooldownSeconds = 5\n");
    }

    @Test
    void strangerAlarmsOnceUntilGoneLongerThanCooldown() throws Exception {
        Player stranger = Game.player("Griefer", 0, 20);
        // Scanning covers 20 ticks; the stranger 20 blocks down z is reported as 20 m.
        Game.scan();
        assertEquals("[PRADAR] ⚠ Untrusted players nearby: Griefer (20 m)", Game.lastChat());
        assertEquals("⚠ Untrusted players nearby: Griefer (20 m)", MC.gui.overlayMessage.getString());
        assertEquals("pradar:alarm", MC.getSoundManager().played.get(0).toString());
        int lines = MC.gui.chat.size();
        // Still in range and within the cooldown, so no new line.
        Game.scan();
        assertEquals(lines, MC.gui.chat.size());

        MC.level.players().remove(stranger);
        Game.scan();
        // 5.2 s is past the 5 s cooldown since he was last seen, so his return adds exactly one
        // line.
        Thread.sleep(5200);
        MC.level.players().add(stranger);
        Game.scan();
        assertEquals(lines + 1, MC.gui.chat.size());
        MC.level.players().remove(stranger);
    }

    @Test
    void trustedPlayersRaiseNoneAndPartyGetsTheAlarm() {
        Player member = Game.player("Alex", 5, 0);
        // Alex is safe as a party member, and alice as a trusted name saved in another case.
        PartyApi.get().join(true, member.getUUID());
        Game.player("alice", 0, 9);
        Radar.INSTANCE.saveTrust(TrustList.EMPTY.withPlayer("ALICE"));
        PradarConfig.setSound(false);
        int sounds = MC.getSoundManager().played.size();
        Player spy = Game.player("Spy", 0, -7);
        Game.scan();
        assertEquals("[PRADAR] ⚠ Untrusted players nearby: Spy (7 m)", Game.lastChat());
        // With sound off the chat line still appears but nothing plays.
        assertEquals(sounds, MC.getSoundManager().played.size());
        PartyApi.Message sent = PartyApi.get().sent.get(PartyApi.get().sent.size() - 1);
        assertEquals("pradar:alarm", sent.key());
        assertEquals(spy.getUUID().toString(), sent.payload().getAsJsonArray().get(0).getAsJsonObject().get("uuid").getAsString());
        // Only Spy is sent; the safe players are left out.
        assertEquals(1, sent.payload().getAsJsonArray().size());
        PradarConfig.setSound(true);
        PartyApi.get().leave();
        MC.level.players().removeIf(p -> p != MC.player);
    }

    @Test
    void partyAlarmNamesReporterAndIgnoresMalformedPayloads() {
        String raider = UUID.randomUUID().toString();
        deliver("[{\"name\":\"Raider\",\"uuid\":\"" + raider + "\",\"x\":0,\"y\":64,\"z\":30,\"dim\":\"minecraft:overworld\"},"
                + "{\"x\":1,\"y\":2,\"z\":3,\"dim\":\"minecraft:the_nether\"},{\"name\":\"NoPos\",\"dim\":\"x\"}]");
        assertEquals("[PRADAR] ⚠ Alex reports untrusted players: Raider (30 m), unknown", Game.lastChat());
        int lines = MC.gui.chat.size();
        // Each of these is either not an array or has only entries that throw while being read, so
        // no alarm follows.
        for (String bad : List.of("null", "{}", "[1]", "[{\"x\":\"a\"}]", "[{\"uuid\":\"no\",\"x\":1,\"y\":1,\"z\":1,\"dim\":\"d\"}]"))
            deliver(bad);
        assertEquals(lines, MC.gui.chat.size());
    }

    @Test
    void markersFaceThePlayerPinToTheEdgeAndExpire() {
        Player sneak = Game.player("Sneak", 0, 30);
        Game.scan();
        // At yaw 0 the player faces +z, where Sneak stands, so the marker sits near the centre
        // (213, 120).
        int[] mark = marker(MC.renderHud(1), "Sneak 30m");
        assertTrue(Math.abs(mark[0] - 213) < 10 && Math.abs(mark[1] - 120) < 30, mark[0] + "," + mark[1]);
        // Turned around, the target is behind, so the marker is pinned to a screen edge.
        MC.player.yRot = 180;
        mark = marker(MC.renderHud(1), "Sneak 30m");
        assertTrue(mark[1] < 12 || mark[1] > 228 || mark[0] < 20 || mark[0] > 407, mark[0] + "," + mark[1]);
        MC.player.yRot = 0;

        MC.level.players().remove(sneak);
        long now = System.currentTimeMillis();
        // Local markers outlive 25 s but not 31 s without a sighting; party markers outlive 110 s
        // but not 121 s.
        Waypoints.INSTANCE.prune(now + 25_000);
        assertTrue(labels(MC.renderHud(1)).contains("Sneak 30m"));
        Waypoints.INSTANCE.prune(now + 31_000);
        assertFalse(labels(MC.renderHud(1)).contains("Sneak 30m"));

        deliver("[{\"name\":\"Far\",\"uuid\":\"" + UUID.randomUUID() + "\",\"x\":0,\"y\":64,\"z\":40,\"dim\":\"minecraft:overworld\"}]");
        Waypoints.INSTANCE.prune(now + 110_000);
        assertTrue(labels(MC.renderHud(1)).contains("Far 40m"));
        Waypoints.INSTANCE.prune(now + 121_000);
        assertFalse(labels(MC.renderHud(1)).contains("Far 40m"));
    }

    private static void deliver(String json) {
        PartyApi.get().deliver("pradar:alarm", "Alex", JsonParser.parseString(json));
    }

    private static List<String> labels(GuiGraphics g) {
        return g.strings.stream().map(GuiGraphics.Drawn::text).toList();
    }

    /** The centre of the marker square drawn under the label. */
    private static int[] marker(GuiGraphics g, String label) {
        int i = labels(g).indexOf(label);
        // Each marker draws three fills; the second of each triple is the inner square, and +3
        // reaches its centre.
        GuiGraphics.Fill inner = g.fills.get(3 * i + 1);
        return new int[] {inner.x1() + 3, inner.y1() + 3};
    }
}
