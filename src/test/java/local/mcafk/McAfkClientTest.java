package local.mcafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import local.mcafk.mixin.ChatComponentAccessor;

import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class McAfkClientTest {
    @Test
    void startRegistersTheKeysAndWelcomesOnlyOnce(@TempDir Path folder) throws Exception {
        TestGame game = new TestGame(folder, "en_us");
        assertEquals(
            List.of("key.mcafk.toggle 297", "key.mcafk.settings 299", "key.mcafk.start_recording 295",
                "key.mcafk.stop_recording 296"),
            game.game.options.keyMappings.stream()
                .map(mapping -> mapping.getName() + " " + mapping.getDefaultKey().value())
                .toList());

        game.run("wait 0.1");
        assertTrue(game.output.containsAll(List.of(
            "[chat] Made by ExampleCrafter", "[chat] F6 Record  F7 Stop  F8 Toggle AFK  F10 Settings",
            "[hud] Made by ExampleCrafter", "[hud] F6 Record  F7 Stop  F8 Toggle AFK  F10 Settings")));
        // Shown on the first tick, and kept 160 ticks longer in the chat.
        List<GuiMessage> chat = ((ChatComponentAccessor) game.game.gui.hud.getChat()).mcafk$getAllMessages();
        assertEquals(List.of(161, 161), chat.stream().map(GuiMessage::addedTime).toList());
        // After two more seconds the HUD text is gone, printed as a bare [hud], and the config
        // records welcome version 3.
        game.run("wait 2");
        assertEquals("[hud]", game.output.get(game.output.size() - 1));
        assertEquals(3, game.config().get("welcomeMessageVersion").getAsInt());

        // A restart on the same folder reads version 3 and sends no welcome to chat.
        TestGame restarted = new TestGame(folder, "en_us").run("wait 0.1");
        assertFalse(restarted.output.stream().anyMatch(line -> line.startsWith("[chat]")));
    }

    @Test
    void welcomeIsInChineseForAChineseLanguage(@TempDir Path folder) throws Exception {
        TestGame game = new TestGame(folder, "zh_cn").run("wait 0.1");
        // The zh_cn language picks the Chinese text for both welcome lines.
        assertTrue(game.output.containsAll(List.of("[chat] 由ExampleCrafter制作", "[chat] F6录制F7结束F8开启助手F10设置")));
    }

    @Test
    void afkModeTurnsPauseOnLostFocusOffAndRestoresIt(@TempDir Path folder) throws Exception {
        // F8 turns AFK on, which switches pause-on-lost-focus off so the game keeps running while
        // unfocused. The second F8 turns AFK off and pause-on-lost-focus back on.
        TestGame game = new TestGame(folder, "en_us").run("press F8", "wait 0.1");
        assertFalse(game.game.options.pauseOnLostFocus);
        game.run("press F8", "wait 0.1");
        assertTrue(game.game.options.pauseOnLostFocus);
        assertTrue(game.output.containsAll(List.of("[chat] 挂机助手已开启", "[chat] 挂机助手已关闭")));
    }

    @Test
    void afkChatSendsALineOfTheListAndNothingForAnEmptyList(@TempDir Path folder) throws Exception {
        // With both the minimum and maximum at 1 second, 1.5 seconds is enough for one line to be
        // sent, and either entry of the list passes.
        TestGame.writeConfig(folder, "{\"chatMinSeconds\": 1, \"chatMaxSeconds\": 1, \"chatMessages\": [\"hello\", \"world\"]}");
        TestGame game = new TestGame(folder, "en_us").run("press F8", "wait 1.5");
        assertTrue(game.output.contains("[sent] hello") || game.output.contains("[sent] world"));

        // The second game reads the rewritten file, which has the same interval but no lines.
        TestGame.writeConfig(folder, "{\"chatMinSeconds\": 1, \"chatMaxSeconds\": 1, \"chatMessages\": []}");
        TestGame silent = new TestGame(folder, "en_us").run("press F8", "wait 1.5");
        assertFalse(silent.output.stream().anyMatch(line -> line.startsWith("[sent]")));
    }
}
