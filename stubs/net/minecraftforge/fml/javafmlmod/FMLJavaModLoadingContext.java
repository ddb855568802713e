// Stand-in for Forge's FMLJavaModLoadingContext, with the loader's part in load(): read @Mod, load
// the mod's lang file, construct the mod with its context, load the registered configs from
// <game dir>/config, post the key mapping and HUD layer events.
package net.minecraftforge.fml.javafmlmod;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.put(type, spec); }

    public static Object load(Class<?> modClass, Path gameDir) throws Exception {
        String modid = modClass.getAnnotation(Mod.class).value();
        try (InputStream in = modClass.getResourceAsStream("/assets/" + modid + "/lang/en_us.json")) {
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> Language.getInstance().put(e.getKey(), e.getValue().getAsString()));
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        Object mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        Path dir = Files.createDirectories(gameDir.resolve("config"));
        // Every registered spec, SERVER included, is loaded at once from <game dir>/config as
        // <modid>-<type>.toml in this stub, unlike Forge, which loads server configs per world
        // from its serverconfig folder when a server starts.
        context.configs.forEach((type, spec) ->
                spec.load(dir.resolve(modid + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
        Minecraft mc = Minecraft.getInstance();
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(mc.options));
        AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(mc.hudLayers));
        return mod;
    }
}
