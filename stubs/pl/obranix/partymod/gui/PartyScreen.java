// Stand-in for the party mod's party screen (the party mod is not served here), showing one tab
// and acting as its context. The host's part opens it, ticks, renders, clicks, types, scrolls and
// closes it.
package pl.obranix.partymod.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.api.tab.PartyTab;
import pl.obranix.partymod.api.tab.PartyTabContext;
import pl.obranix.partymod.api.tab.PartyTabs;

public final class PartyScreen extends Screen implements PartyTabContext {
    private final PartyTab tab;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    /** Opens the screen on a registered tab. */
    public PartyScreen(String tabId) {
        tab = PartyTabs.get(tabId);
        tab.init(this);
    }

    @Override public PartyApi api() { return PartyApi.get(); }
    @Override public Screen screen() { return this; }
    @Override public Font font() { return Minecraft.getInstance().font; }
    @Override public int left() { return 20; }
    @Override public int top() { return 20; }
    @Override public int width() { return 380; }
    @Override public int height() { return 200; }
    @Override public void addTabWidget(AbstractWidget widget) { widgets.add(widget); }

    @Override
    public void rebuild() {
        widgets.clear();
        setFocused(null);
        tab.init(this);
    }

    public List<AbstractWidget> widgets() { return List.copyOf(widgets); }

    public void tick() { tab.tick(this); }

    public GuiGraphics render() {
        GuiGraphics g = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        tab.render(g, this, 0, 0, 0);
        widgets.forEach(w -> w.render(g));
        return g;
    }

    /** A click presses the button there or focuses the edit box there. */
    public void click(double x, double y) {
        for (AbstractWidget w : widgets()) {
            if (!w.isMouseOver(x, y)) continue;
            if (w instanceof Button b) b.onPress();
            else setFocused(w);
            return;
        }
        setFocused(null);
    }

    public void type(String text) {
        for (char c : text.toCharArray())
            if (focused instanceof EditBox box) box.charTyped(c);
    }

    public void scroll(double x, double y, double amount) { tab.mouseScrolled(this, x, y, amount); }

    public void close() { tab.onClose(this); }
}
