package pl.obranix.pradar.trust;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import pl.obranix.pradar.map.NationIndex;

/**
 * The set of players treated as safe: the local player, party members, the explicit
 * {@link TrustList} players, every resident of the trusted nations, and optionally every resident
 * of the player's own nation.
 */
public final class SafeSet {
    /**
     * Compared by exact UUID, so a match here holds even when the player's name differs.
     */
    private final Set<UUID> uuids;
    /**
     * Holds names lowered by TrustList.key for the explicit players and the local player, plus
     * resident names as the index returns them.
     */
    private final Set<String> names;
    private final String ownNation;

    private SafeSet(Set<UUID> uuids, Set<String> names, String ownNation) {
        this.uuids = uuids;
        this.names = names;
        this.ownNation = ownNation;
    }

    /**
     * Builds the safe set.
     * @param selfUuid   the local player's uuid
     * @param selfName   the local player's name
     * @param partyMembers uuids of the local player's party members
     * @param trustList  explicit safe players and nations
     * @param index      the nation index used to resolve nation residents
     * @param trustOwnNation whether the player's own nation residents are all trusted
     * @return the built safe set
     */
    public static SafeSet build(UUID selfUuid, String selfName, Collection<UUID> partyMembers,
            TrustList trustList, NationIndex index, boolean trustOwnNation) {
        // Set.copyOf below rejects null elements, so a null selfUuid or party member makes the
        // build throw.
        Set<UUID> uuids = new HashSet<>(partyMembers);
        uuids.add(selfUuid);
        Set<String> names = new HashSet<>();
        names.add(TrustList.key(selfName));
        for (String p : trustList.players()) names.add(TrustList.key(p));
        for (String n : trustList.nations()) names.addAll(index.residents(n));
        // Null when own-nation trust is off or the index gives no nation for the local player.
        String ownNation = trustOwnNation ? index.nationOf(selfName) : null;
        if (ownNation != null) names.addAll(index.residents(ownNation));
        return new SafeSet(Set.copyOf(uuids), Set.copyOf(names), ownNation);
    }

    /**
     * @param uuid the candidate uuid, or {@code null}
     * @param name the candidate name, or {@code null}
     * @return true when the candidate matches a safe uuid or name
     */
    public boolean isSafe(UUID uuid, String name) {
        // The UUID is tried first; the name check is the fallback when the UUID is absent or
        // unknown.
        if (uuid != null && uuids.contains(uuid)) return true;
        // The candidate is lowered with the same key, so "Steve" matches a stored "steve".
        return name != null && names.contains(TrustList.key(name));
    }

    /** The player's own nation, when trusted; otherwise {@code null}. */
    public String ownNation() {
        return ownNation;
    }
}
