// Stand-in for the party mod's PartyTabContext: what the party screen gives its tab.
package pl.obranix.partymod.api.tab;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import pl.obranix.partymod.api.PartyApi;

public interface PartyTabContext {
    PartyApi api();
    Screen screen();
    Font font();
    int left();
    int top();
    int width();
    int height();
    void addTabWidget(AbstractWidget widget);
    /** Drops the tab's widgets and builds them again. */
    void rebuild();
}
