// Stand-in for Minecraft's Screen: tracks the focused widget.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.AbstractWidget;

public abstract class Screen {
    protected AbstractWidget focused;

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }
}
