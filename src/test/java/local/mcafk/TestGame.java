package local.mcafk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * A new stand-in game with the mod, started by the example host on a folder of its own, driven by
 * the host's commands; what it prints is kept.
 */
final class TestGame {
    final List<String> output = new ArrayList<>();
    final Minecraft game;
    private final Path folder;
    private final Main host;

    /**
     * Each instance launches a fresh game on folder; reusing the folder tests what a restart reads
     * back.
     */
    TestGame(Path folder, String language) throws Exception {
        this.folder = folder;
        // The capture state is static and lives as long as the game's process: a new game starts
        // without it.
        MacroCapture.finish();
        MacroCapture.setDispatchingPlayback(false);
        game = Main.launch(folder, language, output::add);
        host = new Main(game);
    }

    TestGame run(String... commands) throws InterruptedException {
        for (String command : commands) {
            host.run(command);
        }
        return this;
    }

    JsonObject config() throws IOException {
        // Throws NoSuchFileException until the game has written config/mcafk.json under folder.
        return JsonParser.parseString(Files.readString(folder.resolve("config/mcafk.json"))).getAsJsonObject();
    }

    JsonArray macros() throws IOException {
        return JsonParser.parseString(Files.readString(folder.resolve("config/mcafk-macros.json"))).getAsJsonArray();
    }

    /**
     * Called before a TestGame is built on folder, so the game starts with this file.
     */
    static void writeConfig(Path folder, String json) throws IOException {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/mcafk.json"), json);
    }
}
