/*
 * Tests the key bindings. An unbound key does nothing. Once bound, the toggle and sound keys flip
 * their settings, show the new state on the action bar and save it to the config file. press
 * queues a key and runs one client tick so the mod can handle it.
 */
package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.obranix.pradar.Game.MC;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;

class KeysTest {
    static final InputConstants.Key R = new InputConstants.Key(82), M = new InputConstants.Key(77);

    @Test
    void boundKeysToggleSaveAndShowOnActionBar() throws Exception {
        Game.start("");
        // No mapping is bound yet, so the press changes nothing and leaves the action bar empty.
        press(R);
        assertTrue(PradarConfig.enabled());
        assertNull(MC.gui.overlayMessage);

        mapping("key.pradar.toggle").setKey(R);
        mapping("key.pradar.sound").setKey(M);
        press(R);
        assertFalse(PradarConfig.enabled());
        assertEquals("Radar off", MC.gui.overlayMessage.getString());
        assertTrue(Files.readString(Game.configFile()).contains("enabled = false"));
        press(M);
        assertFalse(PradarConfig.sound());
        assertEquals("Alarm sound off", MC.gui.overlayMessage.getString());
        assertTrue(Files.readString(Game.configFile()).contains("sound = false"));

        // Two presses before one tick flip the setting twice, back to off, so each queued press is
        // handled.
        MC.options.press(R);
        press(R);
        assertFalse(PradarConfig.enabled());
    }

    private static void press(InputConstants.Key key) {
        MC.options.press(key);
        MC.tick();
    }

    private static KeyMapping mapping(String name) {
        return MC.options.keyMappings.stream().filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
    }
}
