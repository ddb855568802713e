/*
 * Loads a Towny map from a locally served URL and checks its nation and town counts. It then
 * checks that a scan trusts players of the radar's own nation and warns only of the others. Last,
 * it makes the served map fail and checks that a failed refresh keeps the earlier index and update
 * time.
 */
package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import pl.obranix.pradar.map.NationIndex;
import pl.obranix.pradar.map.TownyMap;
import pl.obranix.pradar.scan.Radar;

class TownyMapTest {
    @Test
    void mapLoadsTrustsOwnNationAndKeepsOldDataOnError() throws Exception {
        String url = Game.serveMap();
        // Counted down before the start, so the map load is not held at this gate.
        Game.MAP_GATE.countDown();
        Game.start("mapUrl = \"" + url + "\"\n");
        TownyMap map = Radar.INSTANCE.map();
        // The load completes apart from the test thread, so the test waits until the status turns
        // OK.
        Game.await(() -> map.status() == TownyMap.Status.OK);
        NationIndex index = map.index();
        assertEquals(2, index.nationCount());
        assertEquals(3, index.townCount());

        Game.player("Anna", 0, 10);
        Game.player("Boris", 0, 12);
        Game.scan();
        // Only the player at 12 m is listed, so the one at 10 m counts as trusted.
        assertEquals("[PRADAR] ⚠ Untrusted players nearby: Boris (12 m)", Game.lastChat());
        assertEquals("Avalon", Radar.INSTANCE.ownNation());

        long updated = map.updatedAt();
        // From here on the served map answers 404, so the next refresh fails.
        Game.mapStatus = 404;
        map.refresh(url, 0);
        Game.await(() -> map.status() == TownyMap.Status.ERROR);
        // assertSame shows that the very same index object is kept after the error.
        assertSame(index, map.index());
        assertEquals(updated, map.updatedAt());
    }
}
