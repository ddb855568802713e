package pl.obranix.pradar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The host's part for tests: the stand-in client with Steve in the overworld, and a map server. */
final class Game {
    static final Minecraft MC = Minecraft.getInstance();
    /** Two nations, three towns, one town without a nation; a repeated town and a marker without popup. */
    static final String MARKERS = "[{\"markers\":[{\"popup\":\"<b>Camelot (Avalon)</b><br>Mayor Steve<br/>Residents: Steve, ANNA\"},"
            + "{\"popup\":\"<b>Camelot (Avalon)</b><br>Residents: Mallory\"},{\"type\":\"icon\"},"
            + "{\"popup\":\"<b>Rivendell (Valoria)</b><BR>Residents Boris, Olga\"},"
            + "{\"popup\":\"<b>Lonely</b><br>Mayor Hermit\"}]}]";
    static Path dir;
    static volatile int mapStatus = 200;
    static final CountDownLatch MAP_GATE = new CountDownLatch(1);

    private Game() {}

    /** Writes the given config lines, then loads the mod as the game does. */
    static void start(String config) throws Exception {
        dir = Files.createTempDirectory("pradar");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(configFile(), config);
        MC.level = new ClientLevel(Identifier.fromNamespaceAndPath("minecraft", "overworld"));
        MC.player = player("Steve", 0, 0);
        FMLJavaModLoadingContext.load(PradarMod.class, dir);
    }

    static Path configFile() { return dir.resolve("config/pradar-client.toml"); }

    static Player player(String name, double x, double z) {
        Player p = new Player(name, UUID.randomUUID(), new Vec3(x, 64, z));
        MC.level.players().add(p);
        return p;
    }

    /** Enough client ticks for one scan at the default interval. */
    static void scan() {
        for (int i = 0; i < 20; i++) MC.tick();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            MC.tick();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static String lastChat() { return MC.gui.chat.get(MC.gui.chat.size() - 1).getString(); }

    /** Serves MARKERS with mapStatus, once MAP_GATE opens (open it to answer at all). */
    static String serveMap() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/markers.json", ex -> {
            try {
                MAP_GATE.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = MARKERS.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(mapStatus, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/markers.json";
    }
}
