package local.mcafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AfkSettingsScreenTest {
    /**
     * Starts a recording with F6, presses W, and stops it with F7. Each "wait 0.1" lets a client
     * tick pass so the key before it is acted on, and the last wait lets the stop save the macro.
     */
    private static final String[] RECORD_A_MACRO = {"press F6", "wait 0.1", "press W", "press F7", "wait 0.1"};

    @Test
    void settingsAreSavedOnCloseAndLoadedAgain(@TempDir Path folder) throws Exception {
        // The escaped newlines in control 3 split the chat text into "hi", an empty line and "
        // there ", which come out as ["hi","there"]: blank lines are dropped and spaces are
        // trimmed. Controls 4 to 9 belong to the one recorded macro, and pushing 6 and 7 flips its
        // two switches, as the macro JSON shows.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1").run(RECORD_A_MACRO).run("press F10", "wait 0.1",
            "set 1 5", "set 2 9", "set 3 hi\\n\\n there ", "set 4 2", "set 5 3", "push 6", "push 7", "set 9 note",
            "press ESCAPE");
        assertNull(game.game.gui.screen());
        JsonObject config = game.config();
        assertEquals("5 9 [\"hi\",\"there\"]",
            config.get("chatMinSeconds") + " " + config.get("chatMaxSeconds") + " " + config.get("chatMessages"));
        JsonObject macro = game.macros().get(0).getAsJsonObject();
        assertEquals("2 3 true false \"note\"", macro.get("minSeconds") + " " + macro.get("maxSeconds") + " "
            + macro.get("returnView") + " " + macro.get("queued") + " " + macro.get("comment"));

        // A second game on the same folder acts as a restart. It loads both files, and the
        // reopened screen must show each saved value in its control, with the chat lines joined
        // again by \n.
        TestGame restarted = new TestGame(folder, "en_us").run("press F10", "wait 0.1", "screen");
        assertTrue(restarted.output.containsAll(List.of("1 field 秒: 5", "2 field 秒: 9", "3 field 聊天内容: hi\\nthere",
            "4 field 秒: 2", "5 field 秒: 3", "6 button 归位:是", "7 button 队列:否", "9 field 宏注释: note")));
        // F10 while the screen is open closes it.
        restarted.run("press F10", "wait 0.1");
        assertNull(restarted.game.gui.screen());
    }

    @Test
    void badInputKeepsTheScreenOpenWithTheReasonAndSavesNothing(@TempDir Path folder) throws Exception {
        // A minimum of 9 above a maximum of 3 breaks the rule the message states, 1 <= minimum <=
        // maximum <= 86400, so Escape leaves the screen open.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1", "press F10", "wait 0.1",
            "set 1 9", "set 2 3", "press ESCAPE", "screen");
        assertNotNull(game.game.gui.screen());
        assertTrue(game.output.contains("保存失败：间隔必须满足 1 <= 最短 <= 最长 <= 86400 秒"));

        // A maximum that is not an integer is refused with a different message. In both cases the
        // stored minimum stays 30, which is the value written when the first tick's welcome saved
        // the config.
        game.run("set 2 x", "press ESCAPE", "screen");
        assertNotNull(game.game.gui.screen());
        assertTrue(game.output.contains("请输入有效的整数秒数"));
        assertEquals(30, game.config().get("chatMinSeconds").getAsInt());
    }

    @Test
    void deletedMacroIsDroppedWhenTheScreenCloses(@TempDir Path folder) throws Exception {
        // Two recordings give macros 1 and 2. Push 8 marks the first for deletion, but the file
        // keeps both until Escape. After that only id 2 is left, so ids are not renumbered.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1").run(RECORD_A_MACRO).run(RECORD_A_MACRO)
            .run("press F10", "wait 0.1", "push 8");
        assertEquals(2, game.macros().size());
        game.run("press ESCAPE");
        assertEquals(1, game.macros().size());
        assertEquals(2, game.macros().get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    void failedSaveKeepsTheScreenOpenAndTheOldSettings(@TempDir Path folder) throws Exception {
        // A folder where the macro file belongs makes writing it fail.
        Files.createDirectories(folder.resolve("config/mcafk-macros.json"));
        // The failed macro write stops the whole save: the screen stays open with an error, and
        // the config keeps its minimum of 30.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1", "press F10", "wait 0.1",
            "set 1 5", "press ESCAPE", "screen");
        assertNotNull(game.game.gui.screen());
        assertTrue(game.output.stream().anyMatch(line -> line.startsWith("保存失败：")));
        assertEquals(30, game.config().get("chatMinSeconds").getAsInt());
    }

    @Test
    void unreadableConfigLeavesTheDefaultsAndTheModStarts(@TempDir Path folder) throws Exception {
        // Text that is not JSON is logged and ignored, so the game still starts, shows the
        // welcome, and offers the default 30 and 60 seconds.
        TestGame.writeConfig(folder, "not json");
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1", "press F10", "wait 0.1", "screen");
        assertTrue(game.output.containsAll(List.of("[chat] Made by ExampleCrafter", "1 field 秒: 30", "2 field 秒: 60")));
    }
}
