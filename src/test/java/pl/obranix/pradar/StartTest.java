/*
 * Checks that a client start registers both key mappings in order, the waypoints HUD layer and a
 * single client tick listener. It also checks that the radar joins as a party listener and that a
 * handler for the alarm channel and the radar tab are in place.
 */
package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.obranix.pradar.Game.MC;

import com.google.gson.JsonArray;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.TickEvent;
import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.api.tab.PartyTabs;
import pl.obranix.pradar.scan.Radar;

class StartTest {
    @Test
    void clientStartRegistersKeysLayerTickPartyHandlerAndTab() throws Exception {
        Game.start("");
        // The list order is the registration order, because each registered mapping is appended to
        // the options list.
        assertEquals(List.of("key.pradar.toggle", "key.pradar.sound"),
                MC.options.keyMappings.stream().map(KeyMapping::getName).toList());
        assertTrue(MC.hudLayers.layers.containsKey(Identifier.fromNamespaceAndPath("pradar", "waypoints")));
        // Exactly one listener, so a second registration of the tick handler would fail here.
        assertEquals(1, TickEvent.ClientTickEvent.Post.BUS.listenerCount());
        assertTrue(PartyApi.get().hasListener(Radar.INSTANCE));
        // This call gives true here but false on a dedicated server, which shows that the client
        // start added the alarm handler.
        assertTrue(PartyApi.get().deliver("pradar:alarm", "Alex", new JsonArray()));
        assertNotNull(PartyTabs.get("pradar:radar"));
    }
}
