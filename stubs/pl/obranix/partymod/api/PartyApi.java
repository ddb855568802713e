// Stand-in for the party mod's PartyApi (the author's party mod is not served here): one
// in-memory party. The host's part puts the local player in it as leader or follower, stores data
// as the leader elsewhere would, delivers messages from members and keeps what this client sent.
package pl.obranix.partymod.api;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

public final class PartyApi {
    public enum ConnectionState { DISCONNECTED, CONNECTED }

    public record Message(String key, JsonElement payload) {}

    private static final PartyApi INSTANCE = new PartyApi();

    private final List<PartyListener> listeners = new ArrayList<>();
    private final Map<String, BiConsumer<String, JsonElement>> handlers = new HashMap<>();
    private final Map<String, JsonElement> data = new HashMap<>();
    public final List<Message> sent = new ArrayList<>();
    private boolean inParty, leader;
    private List<UUID> members = List.of();

    public static PartyApi get() { return INSTANCE; }

    public ConnectionState connectionState() { return ConnectionState.CONNECTED; }
    public boolean inParty() { return inParty; }
    public boolean isLeader() { return inParty && leader; }
    public List<UUID> members() { return members; }

    public void addListener(PartyListener listener) { listeners.add(listener); }

    public void registerMessageHandler(String key, BiConsumer<String, JsonElement> handler) { handlers.put(key, handler); }

    public void sendMessage(String key, JsonElement payload) {
        if (inParty) sent.add(new Message(key, payload));
    }

    public JsonElement getData(String namespace) { return data.get(namespace); }

    public void setData(String namespace, JsonElement value) {
        if (isLeader()) storeData(namespace, value);
    }

    // --- the host's part ---

    /** Puts the local player in a new party, without data yet. */
    public void join(boolean asLeader, UUID... others) {
        inParty = true;
        leader = asLeader;
        members = List.of(others);
        data.clear();
        notifyListeners();
    }

    public void leave() {
        inParty = false;
        members = List.of();
        data.clear();
        notifyListeners();
    }

    /** Party data as the party holds it, for example written by the leader on another client. */
    public void storeData(String namespace, JsonElement value) {
        data.put(namespace, value);
        notifyListeners();
    }

    /** A message from a named member; false when no handler takes its key. */
    public boolean deliver(String key, String sender, JsonElement payload) {
        BiConsumer<String, JsonElement> handler = handlers.get(key);
        if (handler != null) handler.accept(sender, payload);
        return handler != null;
    }

    public boolean hasListener(PartyListener listener) { return listeners.contains(listener); }

    private void notifyListeners() { List.copyOf(listeners).forEach(PartyListener::onPartyUpdate); }
}
