/*
 * Forge entry point for the mod id `pradar`. It runs client initialisation only on a physical
 * client, so a dedicated server never touches the client-only setup.
 */
package pl.obranix.pradar;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Wejście moda: rejestruje stronę klienta. */
@Mod(PradarMod.MODID)
public final class PradarMod {

    public static final String MODID = "pradar";

    public PradarMod(FMLJavaModLoadingContext context) {
        if (FMLEnvironment.dist.isClient()) PradarClient.init(context);
    }
}
