// Stand-in for the Minecraft client: the one instance with its HUD, level, player, options,
// renderer, font and sounds. The host's part runs client ticks and renders HUD frames.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /**
     * The GUI size is fixed here, unlike the game, where it follows the window and the GUI scale.
     */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    public final LayeredDraw hudLayers = new LayeredDraw();
    private final SoundManager soundManager = new SoundManager();
    public ClientLevel level;
    public Player player;

    public static Minecraft getInstance() { return INSTANCE; }

    public SoundManager getSoundManager() { return soundManager; }

    public void tick() { TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post()); }

    public GuiGraphics renderHud(float partialTick) {
        GuiGraphics g = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        hudLayers.render(g, runsNormally -> partialTick);
        return g;
    }
}
