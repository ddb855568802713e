// Stand-in for Minecraft's LayeredDraw: the HUD layers, drawn in order of registration.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;

public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }

    public final Map<Identifier, Layer> layers = new LinkedHashMap<>();

    public LayeredDraw add(Identifier id, Layer layer) {
        layers.put(id, layer);
        return this;
    }

    /**
     * Unlike the game, no depth offset is added between layers.
     */
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        layers.values().forEach(l -> l.render(graphics, delta));
    }
}
