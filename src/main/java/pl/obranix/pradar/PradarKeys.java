/*
 * Defines the toggle-radar and toggle-sound key mappings in the mod's own category. Both start
 * unbound via `InputConstants.UNKNOWN`, so players must bind them in the controls screen. Forge's
 * `RegisterKeyMappingsEvent` adds them, and `PradarClient` polls them every tick.
 */
package pl.obranix.pradar;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

/** Klawisze radaru we własnej kategorii. */
final class PradarKeys {

    static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(PradarMod.MODID, "pradar"));

    /**
     * The translation key `key.pradar.toggle` names this binding in the controls list.
     */
    static final KeyMapping TOGGLE = new KeyMapping("key.pradar.toggle",
            InputConstants.UNKNOWN.getValue(), CATEGORY);
    static final KeyMapping SOUND = new KeyMapping("key.pradar.sound",
            InputConstants.UNKNOWN.getValue(), CATEGORY);

    private PradarKeys() {}

    static void register(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE);
        event.register(SOUND);
    }
}
