/*
 * Holds the trusted player and nation names, and every edit returns a new list. Additions are
 * silently dropped when a name is invalid, is already present ignoring case, or would exceed the
 * cap. toJson writes a version 1 object, and fromJson rebuilds the list by feeding each stored
 * string through withPlayer and withNation, so loaded data gets the same validation,
 * de-duplication and caps.
 */
package pl.obranix.pradar.trust;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The set of players and nations the local player trusts as safe. Immutable; edit via the
 * {@code with*}/{@code without*} methods. Names are validated against a name-like charset and the
 * number of entries is capped.
 */
public record TrustList(List<String> players, List<String> nations) {
    public static final String NAMESPACE = "pradar:trusted";
    public static final TrustList EMPTY = new TrustList(List.of(), List.of());
    public static final int MAX_PLAYERS = 500;
    public static final int MAX_NATIONS = 100;
    private static final Pattern PLAYER = Pattern.compile("^[A-Za-z0-9_]{1,16}$");
    private static final Pattern NATION = Pattern.compile("^[A-Za-z0-9_.-]{1,40}$");

    /**
     * Copying both lists keeps later changes to the caller's lists from reaching the record;
     * List.copyOf throws NullPointerException for a null list or a null element.
     */
    public TrustList {
        players = List.copyOf(players);
        nations = List.copyOf(nations);
    }

    public static boolean validPlayer(String name) {
        return name != null && PLAYER.matcher(name).matches();
    }

    public static boolean validNation(String name) {
        return name != null && NATION.matcher(name).matches();
    }

    public boolean hasPlayer(String name) {
        return contains(players, name);
    }

    public boolean hasNation(String name) {
        return contains(nations, name);
    }

    private static boolean contains(List<String> list, String name) {
        // Matching ignores case, so "Steve" and "steve" count as the same entry, and a null name
        // matches nothing.
        return list.stream().anyMatch(n -> n.equalsIgnoreCase(name));
    }

    public TrustList withPlayer(String name) {
        // A rejected name returns this unchanged, so callers cannot tell a rejection from a
        // success; for example, a 501st player is ignored.
        if (!validPlayer(name) || hasPlayer(name) || players.size() >= MAX_PLAYERS) return this;
        List<String> p = new ArrayList<>(players);
        p.add(name);
        return new TrustList(p, nations);
    }

    public TrustList withoutPlayer(String name) {
        // Removes every entry that matches ignoring case; an absent name just yields an equal
        // copy.
        return new TrustList(players.stream().filter(n -> !n.equalsIgnoreCase(name)).toList(),
                nations);
    }

    public TrustList withNation(String name) {
        if (!validNation(name) || hasNation(name) || nations.size() >= MAX_NATIONS) return this;
        List<String> n = new ArrayList<>(nations);
        n.add(name);
        return new TrustList(players, n);
    }

    public TrustList withoutNation(String name) {
        return new TrustList(players,
                nations.stream().filter(n -> !n.equalsIgnoreCase(name)).toList());
    }

    /**
     * @return the versioned JSON object.
     */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("v", 1);
        JsonArray p = new JsonArray();
        players.forEach(p::add);
        JsonArray n = new JsonArray();
        nations.forEach(n::add);
        o.add("players", p);
        o.add("nations", n);
        return o;
    }

    /**
     * Reads the versioned JSON object, re-validating and de-duplicating; garbage yields
     * {@link #EMPTY}.
     * @param e the JSON element (may be {@code null})
     * @return the parsed trust list, never {@code null}
     */
    public static TrustList fromJson(JsonElement e) {
        if (e == null || !e.isJsonObject()) return EMPTY;
        JsonObject o = e.getAsJsonObject();
        TrustList list = EMPTY;
        // Entries are replayed in array order, so the first spelling wins; ["Ann","ann"] keeps
        // only "Ann".
        for (String name : strings(o.get("players"))) list = list.withPlayer(name);
        for (String name : strings(o.get("nations"))) list = list.withNation(name);
        return list;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return out;
        // Numbers, nulls, objects and nested arrays are skipped rather than converted to text.
        for (JsonElement x : e.getAsJsonArray())
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isString()) out.add(x.getAsString());
        return out;
    }

    static String key(String name) {
        // Locale.ROOT keeps lowercasing independent of the default locale, which avoids Turkish
        // dotless-i mismatches.
        return name.toLowerCase(Locale.ROOT);
    }
}
