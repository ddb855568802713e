// Stand-in for Minecraft's ClientLevel: the players the client sees in one dimension.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;

public class ClientLevel {
    private final ResourceKey dimension;
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(Identifier dimension) { this.dimension = new ResourceKey(dimension); }

    public ResourceKey dimension() { return dimension; }
    public List<Player> players() { return players; }

    public Player getPlayerByUUID(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }
}
