/*
 * Checks macro recording and playback end to end. F6 starts a recording and F7 stops it, and the
 * result is saved as a numbered macro in mcafk-macros.json. Once AFK mode is on with F8, queued
 * macros are replayed through the same input handlers. The tests read back the saved events, or
 * watch the player's view and held keys change during playback.
 */
package local.mcafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class MacroRecordingTest {
    private static final InputConstants.Key W = InputConstants.Type.KEYBOARD.getOrCreate(GLFW.GLFW_KEY_W);

    @Test
    void recordingSavesEveryKindOfInputAsANewMacro(@TempDir Path folder) throws Exception {
        // Every kind of input happens once between start and stop. The F6 press itself falls
        // before the recording begins.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1", "press F6", "wait 0.1",
            "press W", "type é", "click 1", "move 40 -10", "scroll 2", "press F7", "wait 0.1");

        assertTrue(game.output.contains("[chat] 宏已保存为 #1，共 9 个输入事件"));
        List<String> events = new ArrayList<>();
        for (JsonElement element : game.macros().get(0).getAsJsonObject().getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            events.add(event.get("type").getAsString() + " " + event.get("first") + " " + event.get("second")
                + " " + event.get("x") + " " + event.get("y") + " " + event.get("deltaX") + " " + event.get("deltaY"));
        }
        // W gives a press and a release (action 1, then 0) with key 87. The é gives its code point
        // 233, and click 1 gives a press and a release of button 1. The move lands at 520 and 260,
        // which equals half of the 960 by 540 window plus 40 and -10. Scroll keeps its amount in
        // x. F7's own press and release (key 296) come last, because the recording ends only at
        // the following tick. That gives 2+1+2+1+1+2 = 9 events.
        assertEquals(List.of(
            "KEY 1 87 0.0 0.0 0.0 0.0", "KEY 0 87 0.0 0.0 0.0 0.0",
            "CHARACTER 233 0 0.0 0.0 0.0 0.0",
            "MOUSE_BUTTON 1 1 0.0 0.0 0.0 0.0", "MOUSE_BUTTON 0 1 0.0 0.0 0.0 0.0",
            "MOUSE_MOVE 0 0 520.0 260.0 40.0 -10.0",
            "SCROLL 0 0 2.0 0.0 0.0 0.0",
            "KEY 1 296 0.0 0.0 0.0 0.0", "KEY 0 296 0.0 0.0 0.0 0.0"), events);
    }

    @Test
    void recordingRefusalsAreToldInChat(@TempDir Path folder) throws Exception {
        // The sequence triggers four refusals, each with its own chat line. F7 is pressed with
        // nothing recording, F6 while AFK is on, then, once recording, F8 and finally F10.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1", "press F7", "wait 0.1",
            "press F8", "wait 0.1", "press F6", "wait 0.1", "press F8", "wait 0.1",
            "press F6", "wait 0.1", "press F8", "press F10", "wait 0.1");

        assertTrue(game.output.containsAll(List.of("[chat] 当前没有正在录制的宏", "[chat] 请先关闭挂机助手，再开始录制宏",
            "[chat] 录制期间不能开启挂机助手", "[chat] 录制或播放宏期间不能打开设置")));
        // AFK was turned on and then off again, so pause-on-lost-focus is back on, and the
        // settings screen never opened.
        assertTrue(game.game.options.pauseOnLostFocus);
        assertNull(game.game.gui.screen());
    }

    @Test
    void leavingTheWorldOrHittingTheLimitSavesWhatWasRecorded(@TempDir Path folder) throws Exception {
        // The first recording catches W's press and release before leaving the world stops it. The
        // second catches nothing, and the macro count staying at one shows that an empty recording
        // is not stored.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1", "press F6", "wait 0.1", "press W",
            "leave", "wait 0.1", "join", "press F6", "wait 0.1", "leave", "wait 0.1", "join");
        assertEquals(1, game.macros().size());
        assertEquals(2, game.macros().get(0).getAsJsonObject().getAsJsonArray("events").size());

        game.run("press F6", "wait 0.1");
        // This is one move more than the 100,000-event limit. Capture stops adding at the limit,
        // the next tick saves, and the extra event is dropped.
        for (int i = 0; i < 100_001; i++) {
            game.run("move 1 0");
        }
        game.run("wait 0.1");
        assertTrue(game.output.contains("[chat] 宏已自动停止并保存为 #2（达到录制上限或离开世界）"));
        assertEquals(100_000, game.macros().get(1).getAsJsonObject().getAsJsonArray("events").size());
    }

    @Test
    void queuedMacroPlaysThroughTheHandlersAndPutsTheViewBack(@TempDir Path folder) throws Exception {
        // W stays held through the mouse move, the one-second wait and the typed x. It is released
        // only after the stop, so the macro holds W until its end. Controls 4 and 5 give the macro
        // a one-second interval, and 6 turns on return-view.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1", "press F6", "wait 0.1",
            "hold W", "move 40 0", "wait 1", "type x", "press F7", "wait 0.1", "release W",
            "press F10", "wait 0.1", "set 4 1", "set 5 1", "push 6", "press ESCAPE");
        LocalPlayer player = game.game.player;
        float yaw = player.getYRot();

        // After 1.6 s, playback has turned the view by the recorded 40-unit move, 6 degrees here,
        // and still holds W. A second later the macro has ended, so the view is put back and W is
        // released.
        game.run("press F8", "wait 1.6");
        assertEquals(yaw + 6, player.getYRot(), 0.001);
        assertTrue(KeyMapping.heldKeys().contains(W));
        game.run("wait 1");
        assertEquals(yaw, player.getYRot(), 0.001);
        assertFalse(KeyMapping.heldKeys().contains(W));
    }

    @Test
    void unqueuedMacroIsSkippedAndAQueuedOnePlaysWithTheWindowInactive(@TempDir Path folder) throws Exception {
        // Two macros are recorded, one turning sideways and one turning vertically. Push 7 takes
        // the first out of the queue, and 10 and 11 are set so the second one plays.
        TestGame game = new TestGame(folder, "en_us").run("wait 0.1",
            "press F6", "wait 0.1", "move 40 0", "press F7", "wait 0.1",
            "press F6", "wait 0.1", "move 0 20", "press F7", "wait 0.1",
            "press F10", "wait 0.1", "set 4 1", "set 5 1", "push 7", "set 10 1", "set 11 1", "press ESCAPE");
        LocalPlayer player = game.game.player;
        float yaw = player.getYRot();
        float pitch = player.getXRot();

        // With the window inactive, the second macro still plays: yaw stays the same while pitch
        // changes.
        game.run("focus no", "press F8", "wait 1.5");
        assertEquals(yaw, player.getYRot(), 0.001);
        assertNotEquals(pitch, player.getXRot(), 0.001);
    }
}
