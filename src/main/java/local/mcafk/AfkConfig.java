package local.mcafk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's settings, kept as JSON in mcafk.json in the config folder.
 */
final class AfkConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("MC AFK Helper");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    int chatMinSeconds = 30;
    int chatMaxSeconds = 60;
    /**
     * Empty means no chat lines are sent.
     */
    List<String> chatMessages = List.of();
    int welcomeMessageVersion;

    /**
     * A missing file keeps the defaults; one that cannot be read or parsed is logged and the
     * defaults are kept.
     */
    void load() {
        Path path = path();
        if (!Files.exists(path)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // AfkConfig has no explicit constructor, so Gson runs the field initializers and a key
            // missing from the file keeps its default. An empty file gives null, and the
            // NullPointerException on the next line is caught below.
            AfkConfig loaded = GSON.fromJson(reader, AfkConfig.class);
            chatMinSeconds = loaded.chatMinSeconds;
            chatMaxSeconds = loaded.chatMaxSeconds;
            chatMessages = loaded.chatMessages;
            welcomeMessageVersion = loaded.welcomeMessageVersion;
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not read {}, using the default settings", path, exception);
        }
    }

    void save() throws IOException {
        Path path = path();
        Files.createDirectories(path.getParent());
        // Gson skips static fields, so only the four settings are written.
        Files.writeString(path, GSON.toJson(this));
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mcafk.json");
    }
}
