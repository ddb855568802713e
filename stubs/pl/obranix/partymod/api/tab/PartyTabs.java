// Stand-in for the party mod's PartyTabs: keeps the registered tabs for the party screen.
package pl.obranix.partymod.api.tab;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PartyTabs {
    private static final Map<String, PartyTab> TABS = new LinkedHashMap<>();

    private PartyTabs() {}

    public static void register(PartyTab tab) { TABS.put(tab.id(), tab); }

    public static PartyTab get(String id) { return TABS.get(id); }
}
