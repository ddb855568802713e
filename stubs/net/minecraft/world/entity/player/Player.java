// Stand-in for Minecraft's Player: name, uuid, position (with the last one kept for interpolation)
// and facing in degrees (yRot 0 faces +z, 90 faces -x; xRot positive looks down).
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final String name;
    private final UUID uuid;
    private Vec3 old, pos;
    public float yRot, xRot;

    public Player(String name, UUID uuid, Vec3 pos) {
        this.name = name;
        this.uuid = uuid;
        this.old = this.pos = pos;
    }

    public Component getName() { return Component.literal(name); }
    public UUID getUUID() { return uuid; }
    public Vec3 position() { return pos; }

    public void setPos(Vec3 p) {
        old = pos;
        pos = p;
    }

    public Vec3 getPosition(float partial) {
        return new Vec3(old.x + (pos.x - old.x) * partial, old.y + (pos.y - old.y) * partial, old.z + (pos.z - old.z) * partial);
    }
}
