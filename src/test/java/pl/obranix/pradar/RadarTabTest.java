/*
 * Drives the party screen's radar tab through clicks and typing against a local map server. The
 * server answers 404 at first and holds every request until MAP_GATE opens, so the map stays
 * loading until the nation test opens it. All tests share one started game and one screen, so each
 * sets its party role and trust list itself. The helpers find widgets by label or tooltip, click
 * one pixel inside them and type into the single input box.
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
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.gui.PartyScreen;
import pl.obranix.pradar.map.TownyMap;
import pl.obranix.pradar.scan.Radar;
import pl.obranix.pradar.trust.TrustList;

class RadarTabTest {
    static String url;
    static PartyScreen screen;

    @BeforeAll
    static void open() throws Exception {
        // Starts with 404 so the first fetch fails and the error line can be checked.
        Game.mapStatus = 404;
        url = Game.serveMap();
        Game.start("mapUrl = \"" + url + "\"\n");
        screen = new PartyScreen("pradar:radar");
    }

    @Test
    void outsidePartyShowsTogglesAndMessage() {
        PartyApi.get().leave();
        screen.tick();
        assertTrue(texts().containsAll(List.of("Radar: on", "Sound: on", "Join a party to share trust lists.")));
        click("Radar: on");
        assertFalse(PradarConfig.enabled());
        screen.tick();
        assertTrue(texts().contains("Radar: off"));
        // Clicks back, so later tests run with the radar on.
        click("Radar: off");
    }

    @Test
    void leaderAddsRejectsAndRemovesPlayers() {
        join(true);
        type("Notch");
        click("+ Player");
        assertEquals(List.of("Notch"), Radar.INSTANCE.trust().players());
        // The tab saves through party data, and Radar's list follows it through the party update.
        assertEquals(Radar.INSTANCE.trust().toJson(), PartyApi.get().getData(TrustList.NAMESPACE));
        assertEquals("", input().getValue());
        // The duplicate check ignores case.
        type("NOTCH");
        click("+ Player");
        assertEquals("NOTCH is already trusted", MC.gui.overlayMessage.getString());
        assertEquals(List.of("Notch"), Radar.INSTANCE.trust().players());
        // The space makes the name invalid.
        type("no way");
        click("+ Player");
        assertEquals("Not a valid player name", MC.gui.overlayMessage.getString());
        click("Remove Notch");
        assertTrue(Radar.INSTANCE.trust().players().isEmpty());
    }

    @Test
    void followerSeesLeaderListsReadOnly() {
        join(false);
        PartyApi.get().storeData(TrustList.NAMESPACE, new TrustList(List.of("Herobrine"), List.of("Gondor")).toJson());
        screen.tick();
        List<String> t = texts();
        assertTrue(t.containsAll(List.of("Herobrine", "Only the party leader can edit these lists.")));
        assertTrue(t.stream().anyMatch(s -> s.startsWith("Gondor")));
        // A follower gets only two widgets, so no edit controls are offered.
        assertEquals(2, screen.widgets().size());
    }

    @Test
    void wheelScrollsPlayersOneRowNotPastTheEnd() {
        join(true);
        TrustList t = TrustList.EMPTY;
        // 12 players overflow the list; scrolling stops with P2 at the top, so ten rows fit.
        for (int i = 0; i < 12; i++) t = t.withPlayer("P" + i);
        Radar.INSTANCE.saveTrust(t);
        screen.tick();
        for (String first : List.of("P1", "P2", "P2")) {
            // A negative amount scrolls down one row; (30, 80) lies over the player list.
            screen.scroll(30, 80, -1);
            assertEquals(first, firstPlayerRow());
        }
        screen.scroll(30, 80, 1);
        assertEquals("P1", firstPlayerRow());
    }

    @Test
    void nationsWithAndWithoutMapAndStatusLines() throws Exception {
        join(true);
        TownyMap map = Radar.INSTANCE.map();
        // The fetch waits on the gate, so the status is still loading.
        assertTrue(texts().containsAll(List.of("Map: loading…", "Last alarm: none")));
        Game.MAP_GATE.countDown();
        // await ticks the client while polling; the 404 answer turns the status to ERROR.
        Game.await(() -> map.status() == TownyMap.Status.ERROR);
        assertTrue(texts().contains("Map: could not load"));
        // Without a loaded map, any nation name is accepted.
        type("Gondor");
        click("+ Nation");
        assertEquals(List.of("Gondor"), Radar.INSTANCE.trust().nations());

        Game.mapStatus = 200;
        // An interval of 0 forces a new fetch right away.
        map.refresh(url, 0);
        Game.await(() -> map.status() == TownyMap.Status.OK);
        // The own nation is set only by a scan, so one must run before the status line can show
        // it.
        Game.scan();
        screen.tick();
        // From MARKERS: two nations, three distinct towns (Camelot is listed twice, Lonely has no
        // nation), and Steve lives in Avalon.
        assertTrue(texts().containsAll(List.of("Gondor (not on map)", "Map: 2 nations, 3 towns, 0 s ago · your nation: Avalon")));
        type("VAL");
        // VAL matches both names in any case; the number is the resident count: Avalon has steve
        // and anna, Valoria has boris and olga.
        assertTrue(texts().containsAll(List.of("Avalon (2)", "Valoria (2)")));
        click("Trust nation Valoria");
        // Lower-case input is stored in the catalog spelling Avalon, as the final list shows.
        type("avalon");
        click("+ Nation");
        // With a map loaded, a name not in the index is refused.
        type("Mordor");
        click("+ Nation");
        assertEquals("No such nation", MC.gui.overlayMessage.getString());
        type("");
        click("Remove Gondor");
        assertEquals(List.of("Valoria", "Avalon"), Radar.INSTANCE.trust().nations());

        // The party alarm sets the last-alarm line at once, hence 0 s.
        PartyApi.get().deliver("pradar:alarm", "Alex", JsonParser.parseString("[{\"name\":\"Raider\",\"uuid\":\""
                + UUID.randomUUID() + "\",\"x\":0,\"y\":64,\"z\":9,\"dim\":\"minecraft:overworld\"}]"));
        assertTrue(texts().contains("Last alarm: Raider, 0 s ago"));
    }

    private static void join(boolean leader) {
        PartyApi.get().join(leader, UUID.randomUUID());
        screen.tick();
    }

    private static List<String> texts() {
        return screen.render().strings.stream().map(GuiGraphics.Drawn::text).toList();
    }

    private static String firstPlayerRow() {
        return screen.render().strings.stream().filter(d -> d.x() == 22 && d.y() == 55).findFirst().orElseThrow().text();
    }

    private static EditBox input() {
        return (EditBox) screen.widgets().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
    }

    /** Clicks the widget with this label or tooltip. */
    private static void click(String text) {
        AbstractWidget w = screen.widgets().stream().filter(x -> x.getMessage().getString().equals(text)
                || x.getTooltip() != null && x.getTooltip().message().getString().equals(text)).findFirst().orElseThrow();
        screen.click(w.getX() + 1, w.getY() + 1);
    }

    /** Clears the input, clicks it and types. */
    private static void type(String text) {
        input().setValue("");
        // The input box is found by this text and clicked to focus it before typing.
        click("Player or nation");
        screen.type(text);
    }
}
