/*
 * Sets up the client side. It registers the client config, the two key mappings, a
 * `pradar:waypoints` GUI overlay layer drawn by `Waypoints.render`, and a listener for the post
 * phase of each client tick. It also connects `Radar.INSTANCE` to the party API, both as a
 * listener and as the handler for messages on the `pradar:alarm` channel, and adds the Radar tab.
 * On each tick the code first drains key presses, where each press flips a config flag and shows
 * its new state on the action bar. Only then does it hand the tick to the radar.
 */
package pl.obranix.pradar;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.api.tab.PartyTabs;
import pl.obranix.pradar.alarm.Alerts;
import pl.obranix.pradar.alarm.Waypoints;
import pl.obranix.pradar.gui.RadarTab;
import pl.obranix.pradar.scan.Radar;

/** Inicjalizacja strony klienta: eventy, overlay, konfig, integracja z party-mod. */
final class PradarClient {

    private PradarClient() {}

    static void init(FMLJavaModLoadingContext context) {
        // This is registered as a CLIENT config, so each player has their own file. Until the file
        // is loaded, `PradarConfig` returns defaults and drops writes.
        context.registerConfig(ModConfig.Type.CLIENT, PradarConfig.SPEC);

        RegisterKeyMappingsEvent.BUS.addListener(PradarKeys::register);
        // The layer is added under the id `pradar:waypoints`, and `Waypoints.render` is called for
        // it on every frame the GUI is drawn.
        AddGuiOverlayLayersEvent.BUS.addListener(event -> event.getLayeredDraw().add(
                Identifier.fromNamespaceAndPath(PradarMod.MODID, "waypoints"),
                Waypoints.INSTANCE::render));

        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> tick());

        PartyApi api = PartyApi.get();
        api.addListener(Radar.INSTANCE);
        // The channel name is built from `MODID`, so it reads `pradar:alarm`.
        api.registerMessageHandler(PradarMod.MODID + ":alarm", Radar.INSTANCE::onPartyAlarm);
        PartyTabs.register(new RadarTab());
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // `consumeClick` returns true once for each queued press, so every press in this tick
        // flips the flag. For example, two presses restore the old value, and the second message
        // replaces the first on the action bar.
        while (PradarKeys.TOGGLE.consumeClick()) {
            boolean on = !PradarConfig.enabled();
            PradarConfig.setEnabled(on);
            Alerts.info(Component.translatable(on ? "pradar.toggle.on" : "pradar.toggle.off")
                    .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        }
        while (PradarKeys.SOUND.consumeClick()) {
            boolean on = !PradarConfig.sound();
            PradarConfig.setSound(on);
            Alerts.info(Component.translatable(on ? "pradar.sound.on" : "pradar.sound.off")
                    .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        }
        // The radar ticks after key handling, so in this tick it sees any flags that were just
        // changed.
        Radar.INSTANCE.tick(mc);
    }
}
