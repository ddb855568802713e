// Stand-in for the party mod's PartyTab: a tab of the party screen (the party mod is not served here).
package pl.obranix.partymod.api.tab;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public interface PartyTab {
    String id();
    Component title();
    int order();
    boolean rebuildOnPartyUpdate();
    void init(PartyTabContext ctx);
    void tick(PartyTabContext ctx);
    void render(GuiGraphics g, PartyTabContext ctx, int mouseX, int mouseY, float partialTick);
    boolean mouseScrolled(PartyTabContext ctx, double mouseX, double mouseY, double scrollY);
    void onClose(PartyTabContext ctx);
}
