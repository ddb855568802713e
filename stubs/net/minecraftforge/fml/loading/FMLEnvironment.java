// Stand-in for Forge's FMLEnvironment: the side this game runs on (a client unless a caller
// makes it a dedicated server).
package net.minecraftforge.fml.loading;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}

    public enum Dist {
        CLIENT, DEDICATED_SERVER;

        public boolean isClient() { return this == CLIENT; }
    }
}
