// Stand-in for Minecraft's Options: the registered key mappings and the hidden-HUD flag.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    /** The host's part: a press of a key reaches every registered mapping bound to it. */
    public void press(InputConstants.Key key) {
        keyMappings.forEach(m -> m.press(key.getValue()));
    }
}
