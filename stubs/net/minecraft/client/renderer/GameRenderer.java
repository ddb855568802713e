// Stand-in for Minecraft's GameRenderer: a perspective projection (70° vertical field of view)
// from the player's eyes along the way they face. In view, x and y lie in -1..1; behind the
// camera, z is above 1.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private static final double NEAR = 0.05, FAR = 1024, TAN = Math.tan(Math.toRadians(35));

    public Vec3 projectPointToScreen(Vec3 point) {
        Player p = Minecraft.getInstance().player;
        double yaw = Math.toRadians(p.yRot), pitch = Math.toRadians(p.xRot);
        // forward f, right r = f × up, camera up u = r × f
        double fx = -Math.sin(yaw) * Math.cos(pitch), fy = -Math.sin(pitch), fz = Math.cos(yaw) * Math.cos(pitch);
        double rx = -fz, rz = fx, rl = Math.hypot(rx, rz);
        rx /= rl;
        rz /= rl;
        double ux = -rz * fy, uy = rz * fx - rx * fz, uz = rx * fy;
        Vec3 eye = p.position().add(0, 1.62, 0);
        double dx = point.x - eye.x, dy = point.y - eye.y, dz = point.z - eye.z;
        double depth = dx * fx + dy * fy + dz * fz;
        double aspect = (double) Minecraft.GUI_WIDTH / Minecraft.GUI_HEIGHT;
        return new Vec3((dx * rx + dz * rz) / (depth * TAN * aspect), (dx * ux + dy * uy + dz * uz) / (depth * TAN),
                (FAR + NEAR) / (FAR - NEAR) - 2 * FAR * NEAR / ((FAR - NEAR) * depth));
    }
}
