/*
 * Checks that starting the mod as a dedicated server leaves out every client part: no key
 * mappings, HUD layers, client tick listeners, party alarm handler or radar tab, and the config
 * file stays untouched.
 */
package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.obranix.pradar.Game.MC;

import com.google.gson.JsonArray;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.api.tab.PartyTabs;

class ServerStartTest {
    @Test
    void dedicatedServerRegistersNothing() throws Exception {
        // Set ahead of Game.start so that this start runs as a dedicated server.
        FMLEnvironment.dist = FMLEnvironment.Dist.DEDICATED_SERVER;
        Game.start("");
        assertTrue(MC.options.keyMappings.isEmpty());
        assertTrue(MC.hudLayers.layers.isEmpty());
        assertEquals(0, TickEvent.ClientTickEvent.Post.BUS.listenerCount());
        assertFalse(PartyApi.get().deliver("pradar:alarm", "Alex", new JsonArray()));
        assertNull(PartyTabs.get("pradar:radar"));
        // The file stays empty because the config spec was never loaded, since a load writes every
        // missing value into the file.
        assertEquals("", Files.readString(Game.configFile()));
    }
}
