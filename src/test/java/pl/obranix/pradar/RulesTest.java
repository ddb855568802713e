/*
 * Unit tests for the rules outside the game loop: AlarmGate timing, SafeSet matching, NationIndex
 * parsing and lookups, and TrustList validation and JSON reading. The index is parsed once from
 * the shared MARKERS text.
 */
package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import pl.obranix.pradar.alarm.AlarmGate;
import pl.obranix.pradar.map.NationIndex;
import pl.obranix.pradar.trust.SafeSet;
import pl.obranix.pradar.trust.TrustList;

class RulesTest {
    static final NationIndex INDEX = NationIndex.parse(Game.MARKERS);

    @Test
    void alarmGateCooldownAndPrune() {
        AlarmGate gate = new AlarmGate();
        // Cooldown 100: the first sighting passes, 100 and 200 fail as each is within 100 of the
        // previous call, and 301, 101 after 200, passes.
        assertTrue(gate.seen("a", 0, 100));
        assertFalse(gate.seen("a", 100, 100));
        assertFalse(gate.seen("a", 200, 100));
        assertTrue(gate.seen("a", 301, 100));
        gate.prune(402, 100);
        assertTrue(gate.seen("a", 403, 100));
    }

    @Test
    void safeSetMatchesUuidNameNationResidentsAndOwnNationOnlyWhenOn() {
        UUID self = UUID.randomUUID(), member = UUID.randomUUID();
        TrustList trust = new TrustList(List.of("Herobrine"), List.of("valoria"));
        SafeSet safe = SafeSet.build(self, "Steve", List.of(member), trust, INDEX, false);
        // Party members match by UUID whatever their name.
        assertTrue(safe.isSafe(member, "Renamed"));
        assertTrue(safe.isSafe(null, "HEROBRINE"));
        // olga lives in Valoria, which is trusted in lower case.
        assertTrue(safe.isSafe(UUID.randomUUID(), "olga"));
        // Anna lives in Avalon, which is not trusted; the second set shows Avalon counting once
        // the own-nation flag is on.
        assertFalse(safe.isSafe(UUID.randomUUID(), "Anna"));
        assertNull(safe.ownNation());
        SafeSet own = SafeSet.build(self, "steve", List.of(), TrustList.EMPTY, INDEX, true);
        assertTrue(own.isSafe(null, "Anna"));
        assertEquals("Avalon", own.ownNation());
    }

    @Test
    void nationIndexParseAndQueriesInAnyCase() {
        assertEquals("Avalon", INDEX.canonical("AVALON"));
        // Lonely is a town without a nation, not a nation.
        assertNull(INDEX.canonical("Lonely"));
        // Mallory is missing because the second Camelot marker is skipped as a repeated town.
        assertEquals(Set.of("steve", "anna"), INDEX.residents("avalon"));
        assertEquals(Set.of("boris", "olga"), INDEX.residents("VALORIA"));
        assertEquals("Valoria", INDEX.nationOf("BORIS"));
        assertNull(INDEX.nationOf("Hermit"));
        // Both names contain al and come sorted by name; a limit of 1 keeps only Avalon.
        assertEquals(List.of("Avalon", "Valoria"), INDEX.search("AL", 5).stream().map(NationIndex.Nation::name).toList());
        assertEquals(List.of("Avalon"), INDEX.search("al", 1).stream().map(NationIndex.Nation::name).toList());
        assertTrue(NationIndex.EMPTY.isEmpty());
    }

    @Test
    void trustListValidatesCapsAndReadsGarbage() {
        // NOTCH repeats Notch in another case and "bad name" is invalid, so only Notch remains.
        TrustList t = TrustList.EMPTY.withPlayer("Notch").withPlayer("NOTCH").withPlayer("bad name").withNation("Avalon");
        assertEquals(List.of("Notch"), t.players());
        assertTrue(t.withoutPlayer("notch").players().isEmpty());
        TrustList full = TrustList.EMPTY;
        for (int i = 0; i < TrustList.MAX_PLAYERS; i++) full = full.withPlayer("p" + i);
        // At MAX_PLAYERS another player returns the same instance unchanged.
        assertSame(full, full.withPlayer("extra"));
        assertEquals(t, TrustList.fromJson(t.toJson()));
        assertSame(TrustList.EMPTY, TrustList.fromJson(JsonParser.parseString("[1]")));
        // Only valid, unique strings are kept, and a nations field that is not an array gives an
        // empty list.
        assertEquals(new TrustList(List.of("ok"), List.of()), TrustList.fromJson(JsonParser.parseString(
                "{\"players\":[\"ok\",\"OK\",\"no way\",7],\"nations\":\"x\"}")));
    }
}
