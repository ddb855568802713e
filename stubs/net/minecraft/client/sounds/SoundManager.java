// Stand-in for Minecraft's SoundManager: keeps what was played. As in the game, an event that the
// namespace's sounds.json does not define is reported as unknown and not played.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;

public class SoundManager {
    public final List<Identifier> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        Identifier id = sound.event().location();
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + id.namespace() + "/sounds.json")) {
            if (in != null && JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().has(id.path())) {
                played.add(id);
                return;
            }
        } catch (Exception ignored) {
            // an unreadable sounds.json defines nothing
        }
        System.err.println("Unable to play unknown soundEvent: " + id);
    }
}
