// Stand-in for Minecraft's SoundManager: keeps what was played. As in the game, an event that the
// namespace's sounds.json does not define is reported as unknown and not played.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;

public class SoundManager {
    public final List<Identifier> played = new ArrayList<>();
    /** The events each namespace's sounds.json defines, read once per namespace. */
    private final Map<String, Set<String>> defined = new HashMap<>();

    public void play(SimpleSoundInstance sound) {
        Identifier id = sound.event().location();
        if (defined.computeIfAbsent(id.namespace(), SoundManager::readSounds).contains(id.path())) played.add(id);
        else System.err.println("Unable to play unknown soundEvent: " + id);
    }

    private static Set<String> readSounds(String namespace) {
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + namespace + "/sounds.json")) {
            return in == null ? Set.of() : Set.copyOf(JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet());
        } catch (Exception e) {
            return Set.of(); // an unreadable sounds.json defines nothing
        }
    }
}
