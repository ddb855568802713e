// Stand-in for Forge's EventBus 7 per-event bus: listeners receive each posted event.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class EventBus<E> {
    private final List<Consumer<E>> listeners = new ArrayList<>();

    public void addListener(Consumer<E> listener) { listeners.add(listener); }

    public void post(E event) { List.copyOf(listeners).forEach(l -> l.accept(event)); }

    public int listenerCount() { return listeners.size(); }
}
