// Stand-in for Minecraft's EditBox: a text field with a maximum length and a hint; its responder
// runs on each change of the value, and a focused box takes typed characters.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    public void setValue(String text) {
        String v = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (v.equals(value)) return;
        value = v;
        if (responder != null) responder.accept(v);
    }

    public void charTyped(char c) {
        if (isFocused()) setValue(value + c);
    }

    @Override
    public void render(GuiGraphics g) {
        if (value.isEmpty() && hint != null) g.drawString(font, hint, x + 4, y + 4, 0xFF555555);
        else g.drawString(font, value, x + 4, y + 4, 0xFFE0E0E0);
    }
}
