// Stand-in for Minecraft's SimpleSoundInstance: one sound to play, with volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent event, float volume, float pitch) {
    public static SimpleSoundInstance forUI(SoundEvent event, float volume, float pitch) {
        return new SimpleSoundInstance(event, volume, pitch);
    }
}
