// Stand-in for Forge's TickEvent: the client tick, posted after the game's own tick work.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.EventBus;

public final class TickEvent {
    private TickEvent() {}

    public static final class ClientTickEvent {
        private ClientTickEvent() {}

        public static final class Post {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
