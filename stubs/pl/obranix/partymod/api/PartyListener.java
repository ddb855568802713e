// Stand-in for the party mod's PartyListener (the author's party mod is not served here).
package pl.obranix.partymod.api;

public interface PartyListener {
    /** Called on every change of the party or its data. */
    void onPartyUpdate();
}
