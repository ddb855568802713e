/*
 * Turns detected players into a visible and audible alarm. It plays the mod's alarm sound when
 * enabled, builds a comma-separated list of names with distances, wraps it in a local or party
 * message, and shows it on the action bar and in chat. `info` shows only an action-bar line for
 * status changes.
 */
package pl.obranix.pradar.alarm;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

import pl.obranix.pradar.PradarConfig;
import pl.obranix.pradar.PradarMod;

/** Dźwięk + wiadomość na HUD/czat. */
public final class Alerts {

    private static final SoundEvent ALARM_SOUND =
            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(PradarMod.MODID, "alarm"));

    private Alerts() {}

    /** Wykryty gracz i jego dystans (ujemny = nieznany). */
    public record Seen(String name, int distance) {}

    /**
     * A null reporter selects the `pradar.alarm.local` text; otherwise `pradar.alarm.party` shows
     * the reporter's name in aqua. For example, entries ("A", 12) and (null, -1) give "A (12 m), "
     * followed by the unknown-player text with no distance.
     */
    public static void alarm(List<Seen> seen, String reporter) {
        Minecraft mc = Minecraft.getInstance();
        // The sound flag is read on every call, so a toggle takes effect on the next alarm.
        if (PradarConfig.sound()) {
            // `forUI` plays a non-positional sound at volume 1 and pitch 1.
            mc.getSoundManager().play(SimpleSoundInstance.forUI(ALARM_SOUND, 1.0F, 1.0F));
        }
        MutableComponent who = Component.empty();
        for (int i = 0; i < seen.size(); i++) {
            if (i > 0) who.append(Component.literal(", ").withStyle(ChatFormatting.GRAY));
            Seen s = seen.get(i);
            who.append(s.name() == null
                    ? Component.translatable("pradar.alarm.unknown").withStyle(ChatFormatting.YELLOW)
                    : Component.literal(s.name()).withStyle(ChatFormatting.YELLOW));
            if (s.distance() >= 0) {
                who.append(Component.literal(" (" + s.distance() + " m)").withStyle(ChatFormatting.GRAY));
            }
        }
        MutableComponent msg = Component.literal("⚠ ").withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                .append(reporter == null
                        ? Component.translatable("pradar.alarm.local", who).withStyle(ChatFormatting.RED)
                        : Component.translatable("pradar.alarm.party",
                        Component.literal(reporter).withStyle(ChatFormatting.AQUA), who)
                        .withStyle(ChatFormatting.RED));
        // Without a GUI the text is skipped, although the sound has already played.
        if (mc.gui != null) {
            mc.gui.setOverlayMessage(msg, false);
            // The chat copy with a `[PRADAR]` prefix remains after the action-bar message fades.
            mc.gui.getChat().addMessage(Component.literal("[PRADAR] ")
                    .withStyle(ChatFormatting.DARK_RED).append(msg));
        }
    }

    /** Krótki komunikat na action bar bez alarmu — do stanu modułu. */
    public static void info(Component message) {
        Minecraft mc = Minecraft.getInstance();
        // This uses the same GUI guard as `alarm`; the message simply replaces whatever the action
        // bar shows.
        if (mc.gui != null) mc.gui.setOverlayMessage(message, false);
    }

}
