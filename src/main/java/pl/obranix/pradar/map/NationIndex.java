package pl.obranix.pradar.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nations, towns and residents read from squaremap's markers.json. Names are looked up in any case;
 * residents are kept lowered with Locale.ROOT, as TrustList.key gives them.
 */
public final class NationIndex {

    public static final NationIndex EMPTY = new NationIndex(Map.of(), 0);

    /** First popup line: "Town (Nation)" or just "Town". */
    private static final Pattern TOWN = Pattern.compile("^(.+?)\\s*(?:\\((.+)\\))?$");
    private static final Pattern RESIDENTS = Pattern.compile("^Residents:?\\s*(.*)$");

    public record Nation(String name, Set<String> residents) {}

    /** Keyed by the lowered nation name. */
    private final Map<String, Nation> nations;
    /** Lowered resident name → the nation's catalog name. */
    private final Map<String, String> nationOf = new HashMap<>();
    private final int towns;

    private NationIndex(Map<String, Nation> nations, int towns) {
        this.nations = nations;
        this.towns = towns;
        nations.values().forEach(n -> n.residents().forEach(r -> nationOf.put(r, n.name())));
    }

    /** @throws RuntimeException when the text is not a JSON array of layers */
    public static NationIndex parse(String json) {
        Map<String, Nation> nations = new LinkedHashMap<>();
        Set<String> towns = new HashSet<>();
        for (JsonElement layer : JsonParser.parseString(json).getAsJsonArray()) {
            JsonArray markers = layer.getAsJsonObject().getAsJsonArray("markers");
            if (markers == null) continue;
            for (JsonElement marker : markers) {
                JsonElement popup = marker.getAsJsonObject().get("popup");
                if (popup == null) continue;
                String[] lines = popup.getAsString().replaceAll("(?i)<br\\s*/?>", "\n")
                        .replaceAll("<[^>]*>", "").strip().split("\\s*\\n\\s*");
                Matcher town = TOWN.matcher(lines[0]);
                if (!town.matches() || !towns.add(key(town.group(1)))) continue;
                String nation = town.group(2);
                if (nation == null) continue;
                Set<String> residents = nations.computeIfAbsent(key(nation),
                        k -> new Nation(nation, new HashSet<>())).residents();
                for (String line : lines) {
                    Matcher m = RESIDENTS.matcher(line);
                    if (!m.matches()) continue;
                    for (String r : m.group(1).split(",")) if (!r.isBlank()) residents.add(key(r.strip()));
                }
            }
        }
        return new NationIndex(nations, towns.size());
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    public boolean isEmpty() { return nations.isEmpty(); }

    public int nationCount() { return nations.size(); }

    public int townCount() { return towns; }

    /** The catalog's spelling of the nation, or null when unknown. */
    public String canonical(String name) {
        Nation n = name == null ? null : nations.get(key(name));
        return n == null ? null : n.name();
    }

    public Set<String> residents(String nation) {
        Nation n = nation == null ? null : nations.get(key(nation));
        return n == null ? Set.of() : n.residents();
    }

    public String nationOf(String player) {
        return player == null ? null : nationOf.get(key(player));
    }

    /** Nations whose name contains the query in any case, sorted by name, at most limit. */
    public List<Nation> search(String query, int limit) {
        String q = key(query.strip());
        return nations.values().stream().filter(n -> key(n.name()).contains(q))
                .sorted((a, b) -> a.name().compareToIgnoreCase(b.name())).limit(limit).toList();
    }
}
