package local.mcafk;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recorded macros, in order, kept as JSON in mcafk-macros.json in the config folder. The file
 * is written before the held list changes, so a failed write changes nothing.
 */
final class MacroStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("MC AFK Helper");
    private static final Gson GSON = new Gson();
    private static final int NEW_MACRO_MIN_SECONDS = 30;
    private static final int NEW_MACRO_MAX_SECONDS = 60;

    private List<RecordedMacro> macros = List.of();

    /**
     * A missing file means no macros; one that cannot be read or parsed is logged and ignored.
     */
    void load() {
        Path path = path();
        if (!Files.exists(path)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // List.of throws on a null array, as an empty file gives, or on a null element; the
            // catch then leaves the list as it was.
            macros = List.of(GSON.fromJson(reader, RecordedMacro[].class));
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not read {}, no macros loaded", path, exception);
        }
    }

    List<RecordedMacro> all() {
        return macros;
    }

    RecordedMacro add(List<MacroEvent> events) throws IOException {
        // One above the highest id, 1 when there are none. Deleting the highest macro frees its
        // id: with ids 1 and 2, removing 2 makes the next one 2.
        int id = macros.stream().mapToInt(RecordedMacro::id).max().orElse(0) + 1;
        RecordedMacro macro = new RecordedMacro(id, NEW_MACRO_MIN_SECONDS, NEW_MACRO_MAX_SECONDS, events);
        List<RecordedMacro> replacement = new ArrayList<>(macros);
        replacement.add(macro);
        replaceAll(replacement);
        return macro;
    }

    void replaceAll(List<RecordedMacro> replacement) throws IOException {
        Path path = path();
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(replacement));
        // The held list is an unmodifiable copy, so later changes to replacement do not reach it.
        macros = List.copyOf(replacement);
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mcafk-macros.json");
    }
}
