/*
 * Runs the mod once in a scripted client and prints the result. It builds an overworld with the
 * local player and two others, loads the mod from the run directory and joins a party led by the
 * local player with one of the others as a member. It then ticks the client a bit over a second
 * and draws the HUD and the party screen's radar tab. Last, it dumps everything the mod produced:
 * chat lines, the action-bar text, sounds played, party messages sent and the strings drawn on the
 * HUD and the tab.
 */
package pl.obranix.pradar.example;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.gui.PartyScreen;
import pl.obranix.pradar.PradarMod;

/** Does the host's part once and prints what the player would see and hear. */
public final class PradarExample {

    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(Identifier.fromNamespaceAndPath("minecraft", "overworld"));
        mc.player = new Player("Steve", UUID.randomUUID(), new Vec3(0, 64, 0));
        Player friend = new Player("Alex", UUID.randomUUID(), new Vec3(5, 64, 5));
        Player stranger = new Player("Griefer", UUID.randomUUID(), new Vec3(0, 64, 20));
        // The scan walks this list, so only players added here can be detected, and the local
        // player must be in it like in the game.
        mc.level.players().addAll(List.of(mc.player, friend, stranger));

        FMLJavaModLoadingContext.load(PradarMod.class, Path.of("run"));
        // The friend's UUID becomes a party member, and members go into the safe set, so only the
        // other player can raise the alarm.
        PartyApi.get().join(true, friend.getUUID());
        // The first tick already scans; 25 ticks at 50 ms also leave time for the alarm to reach
        // chat, sound and the party.
        for (int i = 0; i < 25; i++) {
            mc.tick();
            Thread.sleep(50); // 20 ticks a second, as in the game
        }
        GuiGraphics hud = mc.renderHud(1);

        // tick builds the tab's widgets from the current state before render draws them.
        PartyScreen screen = new PartyScreen("pradar:radar");
        screen.tick();
        GuiGraphics tab = screen.render();
        screen.close();

        mc.gui.chat.forEach(c -> System.out.println("chat: " + c.getString()));
        System.out.println("action bar: " + mc.gui.overlayMessage.getString());
        mc.getSoundManager().played.forEach(s -> System.out.println("sound: " + s));
        PartyApi.get().sent.forEach(m -> System.out.println("sent to party: " + m.key() + " " + m.payload()));
        hud.strings.forEach(s -> System.out.println("HUD: " + s));
        tab.strings.forEach(s -> System.out.println("Radar tab: " + s));
    }
}
