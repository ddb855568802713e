// Stand-in for Minecraft's GuiGraphics: instead of drawing, it keeps each fill and each string
// with its position and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public record Drawn(String text, int x, int y, int color) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    private final int width, height;
    public final List<Drawn> strings = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    /**
     * The corners are stored as given, whereas the game orders them so that a fill works either
     * way round.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }

    public void drawString(Font font, String text, int x, int y, int color) { strings.add(new Drawn(text, x, y, color)); }
    public void drawString(Font font, Component text, int x, int y, int color) { drawString(font, text.getString(), x, y, color); }
    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color) { drawString(font, text.text(), x, y, color); }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.text()) / 2, y, color);
    }
}
