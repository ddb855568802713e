// Stand-in for Minecraft's Gui and its chat: keeps the action bar message and the chat lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    public Component overlayMessage;
    public final List<Component> chat = new ArrayList<>();

    public void setOverlayMessage(Component message, boolean animateColor) { overlayMessage = message; }

    /** The chat is kept by this stand-in itself. */
    public Gui getChat() { return this; }

    public void addMessage(Component message) { chat.add(message); }
}
