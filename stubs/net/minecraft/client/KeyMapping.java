// Stand-in for Minecraft's KeyMapping: a named key binding that queues one click per press of the
// key it is bound to. An unbound mapping never fires.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private int key;
    private int clicks;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    public String getName() { return name; }
    public void setKey(InputConstants.Key key) { this.key = key.getValue(); }

    void press(int pressed) {
        if (key == pressed && key != InputConstants.UNKNOWN.getValue()) clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
