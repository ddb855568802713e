/*
 * Checks the config lifecycle. Before the mod loads, getters give defaults and setters have no
 * effect. Loading writes the file with out-of-range values corrected and missing defaults added. A
 * value set after loading survives the next load.
 */
package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

class ConfigTest {
    @Test
    void defaultsBeforeLoadThenFileWrittenCorrectedAndKept() throws Exception {
        PradarConfig.setSound(false);
        assertTrue(PradarConfig.sound());
        assertEquals(20, PradarConfig.scanTicks());

        // 999 seconds is out of range, so the file gets 1 and the scan stays at 20 ticks, one
        // second.
        Game.start("scanIntervalSeconds = 999\n");
        assertEquals(20, PradarConfig.scanTicks());
        String file = Files.readString(Game.configFile());
        assertTrue(file.contains("scanIntervalSeconds = 1\n"));
        assertTrue(file.contains("mapUrl = \"https://map.server.example/tiles/minecraft_overworld/markers.json\""));
        assertTrue(file.contains("mapRefreshMinutes = 10"));

        // Set after loading, so it is saved and the reload reads it back.
        PradarConfig.setSound(false);
        FMLJavaModLoadingContext.load(PradarMod.class, Game.dir);
        assertFalse(PradarConfig.sound());
    }
}
