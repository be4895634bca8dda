/*
 * Runs a client-side AFK helper. Four key mappings are polled at the end of every client tick to
 * open settings, start or stop macro recording, and toggle the helper. While the helper is on and
 * no screen is open, the tick compares the chat and macro deadlines. It then either sends a random
 * configured chat line or starts the next queued macro, and enforces a one-second gap before the
 * next action. Playback replays timed input events through the keyboard and mouse handlers over
 * several ticks, tracks held inputs so they can be released, and can restore the view angles. A
 * first-use welcome appears as chat lines and as a short centred HUD overlay.
 */
package local.mcafk;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import local.mcafk.mixin.ChatComponentAccessor;
import local.mcafk.mixin.MouseHandlerAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class McAfkClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("MC AFK Helper");
    /**
     * One second in nanoseconds. It is the minimum gap between actions and also the
     * seconds-to-nanos factor in randomInterval.
     */
    private static final long ACTION_GAP_NANOS = 1_000_000_000L;
    /**
     * The HUD overlay stays up for two seconds after the welcome lines are sent.
     */
    private static final long WELCOME_DISPLAY_DURATION_NANOS = 2_000_000_000L;
    /**
     * Added to the addedTime of each welcome chat entry so the chat treats it as newer and fades
     * it later.
     */
    private static final int WELCOME_CHAT_TIMESTAMP_OFFSET = 160;
    /**
     * Compared with the version stored in the config. The welcome shows only while the stored
     * value is lower, so raising this shows it once more.
     */
    private static final int WELCOME_MESSAGE_VERSION = 3;
    /**
     * Bounds the dispatch loop for a single tick. Due events beyond this count are left for later
     * ticks.
     */
    private static final int MAX_EVENTS_PER_TICK = 10_000;

    private final AfkConfig config = new AfkConfig();
    private final MacroStore macroStore = new MacroStore();

    private KeyMapping toggleKey;
    private KeyMapping settingsKey;
    private KeyMapping startRecordingKey;
    private KeyMapping stopRecordingKey;

    /**
     * True while the helper is on. Only toggleAfk changes it.
     */
    private boolean enabled;
    /**
     * The player's pause-on-lost-focus setting, saved while the helper forces it off and restored
     * when the helper is disabled.
     */
    private boolean pauseOnLostFocusBeforeAfk;
    /**
     * Deadlines use System.nanoTime units. Long.MAX_VALUE means nothing is scheduled.
     */
    private long nextChatAt;
    private long nextMacroAt = Long.MAX_VALUE;
    private long nextActionAllowedAt;
    private long welcomeOverlayUntil;
    /**
     * Keys and mouse buttons that playback pressed and has not yet released. They are all released
     * together when playback ends or stops.
     */
    private final Set<InputConstants.Key> playbackHeldInputs = new HashSet<>();

    /**
     * Captured when a macro starts. Event times are offsets from this instant.
     */
    private long playbackStartedAt;
    private float playbackStartYaw;
    private float playbackStartPitch;
    /**
     * Index into macroStore.all() of the macro to play next, or -1 when no macro is queued.
     */
    private int nextMacroIndex;
    /**
     * Non-null exactly while a macro is playing. playbackEventIndex points at the next event to
     * dispatch.
     */
    private RecordedMacro playingMacro;
    private int playbackEventIndex;

    @Override
    public void onInitializeClient() {
        toggleKey = registerKey("key.mcafk.toggle", GLFW.GLFW_KEY_F8);
        settingsKey = registerKey("key.mcafk.settings", GLFW.GLFW_KEY_F10);
        startRecordingKey = registerKey("key.mcafk.start_recording", GLFW.GLFW_KEY_F6);
        stopRecordingKey = registerKey("key.mcafk.stop_recording", GLFW.GLFW_KEY_F7);
        // Config and macros must be loaded before resetTimers, which reads the chat messages and
        // the queued macros.
        config.load();
        macroStore.load();
        resetTimers();
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        HudElementRegistry.attachElementBefore(
            VanillaHudElements.CHAT,
            Identifier.fromNamespaceAndPath("mcafk", "welcome"),
            this::renderWelcomeOverlay
        );
    }

    private void showWelcomeMessage(Minecraft client) {
        // Returns without recording anything while no world is loaded, so the welcome waits until
        // the first tick inside a world.
        if (config.welcomeMessageVersion >= WELCOME_MESSAGE_VERSION
            || client.player == null
            || client.level == null) {
            return;
        }

        List<Component> lines = welcomeLines(client);
        for (Component line : lines) {
            client.player.sendSystemMessage(line);
            // Called right after each send, so the newest chat entry should be the line just
            // added.
            extendWelcomeChatMessage(client, line.getString());
        }
        welcomeOverlayUntil = System.nanoTime() + WELCOME_DISPLAY_DURATION_NANOS;
        // The version is marked even if saving fails, so the welcome does not repeat during this
        // session.
        config.welcomeMessageVersion = WELCOME_MESSAGE_VERSION;
        try {
            config.save();
        } catch (IOException exception) {
            LOGGER.error("Could not save the first-use welcome message state", exception);
        }
    }

    private void renderWelcomeOverlay(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (welcomeOverlayUntil <= System.nanoTime()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        int centerX = graphics.guiWidth() / 2;
        int centerY = client.getWindow().getGuiScaledHeight() / 2;
        List<Component> lines = welcomeLines(client);
        // Width of the widest line, or 0 for no lines. The backdrop adds 12 pixels of padding on
        // each side of it.
        int width = lines.stream()
            .mapToInt(line -> client.font.width(line))
            .max()
            .orElse(0);

        // The box spans 16 above to 18 below the centre, covering lines drawn at -10 and +4.
        // 0x99000000 is black with alpha 0x99.
        graphics.fill(
            centerX - width / 2 - 12,
            centerY - 16,
            centerX + width / 2 + 12,
            centerY + 18,
            0x99000000
        );
        // Reads exactly two lines, which is what welcomeLines returns in both branches.
        graphics.textRenderer().accept(TextAlignment.CENTER, centerX, centerY - 10, lines.get(0));
        graphics.textRenderer().accept(TextAlignment.CENTER, centerX, centerY + 4, lines.get(1));
    }

    private static List<Component> welcomeLines(Minecraft client) {
        // Any selected language code starting with zh gets the Chinese text.
        if (isChineseLanguage(client)) {
            MutableComponent creator = purple("由").append(green("ExampleCrafter")).append(purple("制作"));
            MutableComponent shortcuts = green("F6").append(purple("录制"))
                .append(green("F7")).append(purple("结束"))
                .append(green("F8")).append(purple("开启助手"))
                .append(green("F10")).append(purple("设置"));
            return List.of(creator, shortcuts);
        }

        MutableComponent creator = purple("Made by ").append(green("ExampleCrafter"));
        MutableComponent shortcuts = green("F6").append(purple(" Record  "))
            .append(green("F7")).append(purple(" Stop  "))
            .append(green("F8")).append(purple(" Toggle AFK  "))
            .append(green("F10")).append(purple(" Settings"));
        return List.of(creator, shortcuts);
    }

    private static MutableComponent green(String text) {
        return Component.literal(text).withStyle(ChatFormatting.GREEN);
    }

    private static MutableComponent purple(String text) {
        return Component.literal(text).withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    private static boolean isChineseLanguage(Minecraft client) {
        return client.getLanguageManager().getSelected().startsWith("zh");
    }

    // Moves the newest chat entry's timestamp forward so it stays visible longer.
    private static void extendWelcomeChatMessage(Minecraft client, String text) {
        ChatComponentAccessor chat = (ChatComponentAccessor) client.gui.hud.getChat();
        List<GuiMessage> messages = chat.mcafk$getAllMessages();
        if (messages.isEmpty()) {
            return;
        }

        int lastIndex = messages.size() - 1;
        GuiMessage original = messages.get(lastIndex);
        // Only an entry whose text matches the line just sent is changed; any other newest entry
        // is left alone.
        if (!original.content().getString().equals(text)) {
            return;
        }

        // GuiMessage is rebuilt rather than mutated. For example, an addedTime of 1000 becomes
        // 1160.
        GuiMessage extended = new GuiMessage(
            original.addedTime() + WELCOME_CHAT_TIMESTAMP_OFFSET,
            original.content(),
            original.signature(),
            original.source(),
            original.tag()
        );
        messages.set(lastIndex, extended);

        // Trimmed display lines refer to their parent entry by identity. Every wrapped line of the
        // old entry is therefore pointed at the new one, otherwise the displayed lines would still
        // carry the old time.
        List<GuiMessage.Line> trimmed = chat.mcafk$getTrimmedMessages();
        for (int i = 0; i < trimmed.size(); i++) {
            GuiMessage.Line line = trimmed.get(i);
            if (line.parent() == original) {
                trimmed.set(i, new GuiMessage.Line(extended, line.content(), line.endOfEntry()));
            }
        }
    }

    private static KeyMapping registerKey(String translationKey, int keyCode) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
            translationKey,
            InputConstants.Type.KEYBOARD,
            keyCode,
            KeyMapping.Category.MISC
        ));
    }

    private void onClientTick(Minecraft client) {
        // Each loop drains every queued press of its key this tick, in a fixed order: settings,
        // start, stop, toggle.
        while (settingsKey.consumeClick()) {
            openSettings(client);
        }
        while (startRecordingKey.consumeClick()) {
            startRecording(client);
        }
        while (stopRecordingKey.consumeClick()) {
            stopRecording(client, false);
        }
        while (toggleKey.consumeClick()) {
            toggleAfk(client);
        }
        // Runs every tick, but does nothing once the stored version is current.
        showWelcomeMessage(client);

        // Recording stops automatically when capture overflows or the world is gone. The automatic
        // flag suppresses the "not recording" notice.
        if (MacroCapture.overflowed()) {
            stopRecording(client, true);
        } else if (MacroCapture.isRecording() && (client.player == null || client.level == null)) {
            stopRecording(client, true);
        }
        // No chat or macro runs while recording is in progress.
        if (MacroCapture.isRecording()) {
            return;
        }

        long now = System.nanoTime();
        // Playback continues regardless of open screens or the action gap. Only the world checks
        // in playbackTick stop it early.
        if (playingMacro != null) {
            playbackTick(client, now);
            return;
        }
        // A new action starts only when the helper is on, a world and connection exist, no screen
        // is open, and the action gap has passed.
        if (!enabled || client.player == null || client.level == null || client.getConnection() == null || client.gui.screen() != null || now < nextActionAllowedAt) {
            return;
        }

        boolean chatDue = !config.chatMessages.isEmpty() && now >= nextChatAt;
        boolean macroDue = now >= nextMacroAt;
        if (!chatDue && !macroDue) {
            return;
        }

        // When both are due, the earlier deadline wins and ties go to chat. For example, chat at 5
        // s and macro at 4 s plays the macro first, and chat follows after the one-second gap.
        if (chatDue && (!macroDue || nextChatAt <= nextMacroAt)) {
            sendRandomChat(client);
            nextChatAt = now + randomInterval(config.chatMinSeconds, config.chatMaxSeconds);
            nextActionAllowedAt = now + ACTION_GAP_NANOS;
            return;
        }

        // The first playback tick runs at once, so events recorded at time 0 fire in this same
        // tick. A macro that was removed or unqueued starts nothing.
        startNextMacro(now);
        if (playingMacro != null) {
            playbackTick(client, now);
        }
    }

    /**
     * F10 closes the settings screen if it is showing and opens it only when no other screen is
     * open. It is refused during recording or playback.
     */
    private void openSettings(Minecraft client) {
        Screen currentScreen = client.gui.screen();
        if (MacroCapture.isRecording() || playingMacro != null) {
            notify(client, "录制或播放宏期间不能打开设置");
        } else if (currentScreen instanceof AfkSettingsScreen) {
            currentScreen.onClose();
        } else if (currentScreen == null) {
            // resetTimers is handed to the screen so it can reschedule the deadlines.
            client.gui.setScreen(new AfkSettingsScreen(config, macroStore, this::resetTimers));
        }
    }

    private void startRecording(Minecraft client) {
        // Recording is refused while the helper is on or a macro is playing.
        if (enabled || playingMacro != null || MacroCapture.isRecording()) {
            notify(client, "请先关闭挂机助手，再开始录制宏");
            return;
        }
        if (client.player == null || client.level == null || client.gui.screen() != null) {
            notify(client, "请进入游戏世界后，在没有打开界面时按 F6");
            return;
        }
        // The notice appears only when capture actually starts.
        if (MacroCapture.start()) {
            notify(client, "开始录制宏；按 F7 停止并保存");
        }
    }

    private void stopRecording(Minecraft client, boolean automatic) {
        if (!MacroCapture.isRecording()) {
            if (!automatic) {
                notify(client, "当前没有正在录制的宏");
            }
            return;
        }

        List<MacroEvent> events = MacroCapture.finish();
        // An empty capture is discarded and never stored.
        if (events.isEmpty()) {
            notify(client, "宏没有记录到操作，未保存");
            return;
        }

        try {
            RecordedMacro macro = macroStore.add(events);
            if (automatic) {
                notify(client, "宏已自动停止并保存为 #" + macro.id() + "（达到录制上限或离开世界）");
            } else {
                notify(client, "宏已保存为 #" + macro.id() + "，共 " + events.size() + " 个输入事件");
            }
            // The new macro may be the first queued one, so the schedule is rebuilt when the
            // helper is on and idle.
            if (enabled && playingMacro == null) {
                resetTimers();
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not save recorded macro", exception);
            notify(client, "宏保存失败：" + exception.getMessage());
        }
    }

    private void toggleAfk(Minecraft client) {
        if (MacroCapture.isRecording()) {
            notify(client, "录制期间不能开启挂机助手");
            return;
        }
        enabled = !enabled;
        if (!enabled) {
            stopPlayback();
            client.options.pauseOnLostFocus = pauseOnLostFocusBeforeAfk;
        } else {
            pauseOnLostFocusBeforeAfk = client.options.pauseOnLostFocus;
            // Forced off so that losing window focus does not pause the game while AFK.
            client.options.pauseOnLostFocus = false;
            // Every enable restarts the macro rotation from the first queued macro.
            nextMacroIndex = 0;
        }
        resetTimers();
        notify(client, enabled ? "挂机助手已开启" : "挂机助手已关闭");
    }

    /**
     * Reschedules everything from now. Chat gets a random interval, or Long.MAX_VALUE when it has
     * no messages. The macro deadline uses the first queued macro at or after nextMacroIndex (with
     * -1 treated as 0) and that macro's interval. The action gap is cleared.
     */
    private void resetTimers() {
        long now = System.nanoTime();
        nextChatAt = config.chatMessages.isEmpty() ? Long.MAX_VALUE : now + randomInterval(config.chatMinSeconds, config.chatMaxSeconds);
        List<RecordedMacro> macros = macroStore.all();
        int nextQueued = findQueuedMacroIndex(macros, Math.max(0, nextMacroIndex), true);
        if (nextQueued < 0) {
            nextMacroAt = Long.MAX_VALUE;
            nextMacroIndex = -1;
        } else {
            nextMacroIndex = nextQueued;
            nextMacroAt = now + randomInterval(macros.get(nextMacroIndex).minSeconds(), macros.get(nextMacroIndex).maxSeconds());
        }
        nextActionAllowedAt = now;
    }

    private static long randomInterval(int minSeconds, int maxSeconds) {
        // Returns a whole number of seconds, uniform in [min, max] inclusive, converted to nanos.
        // For example, 30 and 60 give 30 to 60 seconds. nextLong throws if min exceeds max.
        return ThreadLocalRandom.current().nextLong(minSeconds, maxSeconds + 1L) * ACTION_GAP_NANOS;
    }

    private void sendRandomChat(Minecraft client) {
        // Picks uniformly. The list is non-empty here because chatDue requires it.
        String message = config.chatMessages.get(ThreadLocalRandom.current().nextInt(config.chatMessages.size()));
        client.getConnection().sendChat(message);
    }

    private void startNextMacro(long now) {
        List<RecordedMacro> macros = macroStore.all();
        // A stale index or an unqueued macro cancels the macro deadline instead of playing.
        if (macros.isEmpty() || nextMacroIndex < 0 || nextMacroIndex >= macros.size() || !macros.get(nextMacroIndex).queued()) {
            nextMacroAt = Long.MAX_VALUE;
            return;
        }
        playingMacro = macros.get(nextMacroIndex);
        playbackEventIndex = 0;
        playbackStartedAt = now;
        // The view is saved so returnView can restore it after the macro.
        playbackStartYaw = Minecraft.getInstance().player.getYRot();
        playbackStartPitch = Minecraft.getInstance().player.getXRot();
        playbackHeldInputs.clear();
        MacroCapture.setDispatchingPlayback(true);
    }

    private void playbackTick(Minecraft client, long now) {
        if (client.player == null || client.level == null || client.getConnection() == null) {
            stopPlayback();
            return;
        }

        List<MacroEvent> events = playingMacro.events();
        long elapsed = now - playbackStartedAt;
        int dispatched = 0;
        // Dispatches every event whose offset has passed, up to the per-tick cap; dispatched++ is
        // only tested after the other two conditions. For example, with elapsed at 50 ms and
        // events at 0, 40 and 60 ms, two events are sent and the 60 ms event waits.
        while (playbackEventIndex < events.size()
            && events.get(playbackEventIndex).timeNanos() <= elapsed
            && dispatched++ < MAX_EVENTS_PER_TICK) {
            dispatch(client, events.get(playbackEventIndex++));
        }

        // Events are still pending, so the macro continues on a later tick.
        if (playbackEventIndex < events.size()) {
            return;
        }

        RecordedMacro completed = playingMacro;
        // Inputs the macro pressed but never released are cleared here so they do not stay down.
        releaseHeldInputs();
        if (completed.returnView()) {
            client.player.setYRot(playbackStartYaw);
            client.player.setXRot(playbackStartPitch);
            // The previous-tick rotation is set too, so the view jumps back instead of
            // interpolating.
            client.player.yRotO = playbackStartYaw;
            client.player.xRotO = playbackStartPitch;
        }
        playingMacro = null;
        List<RecordedMacro> macros = macroStore.all();
        // Advances to the next queued macro after this one, wrapping around. If only one macro is
        // queued, it plays again.
        nextMacroIndex = findQueuedMacroIndex(macros, nextMacroIndex + 1, true);
        if (nextMacroIndex < 0) {
            nextMacroAt = Long.MAX_VALUE;
        } else {
            // The wait uses the completed macro's interval, not the interval of the macro that
            // plays next.
            nextMacroAt = now + randomInterval(completed.minSeconds(), completed.maxSeconds());
        }
        nextActionAllowedAt = now + ACTION_GAP_NANOS;
    }

    /**
     * Checks each index once in circular order, starting at startIndex (or the index after it when
     * includeStart is false), and returns the first queued index or -1. For example, with size 3,
     * start 2 and only index 0 queued, it checks 2 then 0 and returns 0. floorMod wraps any start
     * into range.
     */
    private static int findQueuedMacroIndex(List<RecordedMacro> macros, int startIndex, boolean includeStart) {
        if (macros.isEmpty()) {
            return -1;
        }
        int first = Math.floorMod(startIndex + (includeStart ? 0 : 1), macros.size());
        for (int offset = 0; offset < macros.size(); offset++) {
            int index = (first + offset) % macros.size();
            if (macros.get(index).queued()) {
                return index;
            }
        }
        return -1;
    }

    private void dispatch(Minecraft client, MacroEvent event) {
        long window = client.getWindow().handle();
        // Marks the handler calls that follow as playback. Both flags are cleared in finally even
        // if a handler throws.
        MacroCapture.setDispatchingPlayback(true);
        try {
            switch (event.type()) {
            case KEY -> {
                // first holds the action and second the key code. The same key code identifies the
                // held input.
                KeyEvent keyEvent = new KeyEvent(event.second(), event.third(), event.fourth());
                client.keyboardHandler.keyPress(window, event.first(), keyEvent);
                trackHeldInput(InputConstants.Type.KEYBOARD.getOrCreate(event.second()), event.first());
            }
            case CHARACTER -> client.keyboardHandler.charTyped(window, new CharacterEvent(event.first()));
            case MOUSE_BUTTON -> {
                dispatchMouseButton(client, window, event);
                trackHeldInput(InputConstants.Type.MOUSE.getOrCreate(event.second()), event.first());
            }
            case MOUSE_MOVE -> dispatchMouseMove(client, window, event);
            case SCROLL -> client.mouseHandler.onScroll(window, event.x(), event.y());
            }
        } finally {
            MacroCapture.setDispatchingMousePlayback(false);
            MacroCapture.setDispatchingPlayback(false);
        }
    }

    private static void dispatchMouseButton(Minecraft client, long window, MacroEvent event) {
        // When the window is not focused, the grabbed state is forced on for the handler call and
        // then set back to its prior value in finally.
        boolean windowWasActive = client.isWindowActive();
        MouseHandlerAccessor mouse = (MouseHandlerAccessor) client.mouseHandler;
        boolean wasMouseGrabbed = client.mouseHandler.isMouseGrabbed();
        MacroCapture.setDispatchingMousePlayback(true);
        if (!windowWasActive) {
            mouse.mcafk$setMouseGrabbed(true);
        }
        try {
            client.mouseHandler.onButton(window, new MouseButtonInfo(event.second(), event.third()), event.first());
        } finally {
            if (!windowWasActive) {
                mouse.mcafk$setMouseGrabbed(wasMouseGrabbed);
            }
            MacroCapture.setDispatchingMousePlayback(false);
        }
    }

    private static void dispatchMouseMove(Minecraft client, long window, MacroEvent event) {
        boolean windowWasActive = client.isWindowActive();
        MouseHandlerAccessor mouse = (MouseHandlerAccessor) client.mouseHandler;
        boolean wasMouseGrabbed = client.mouseHandler.isMouseGrabbed();
        MacroCapture.setDispatchingMousePlayback(true);
        if (!windowWasActive) {
            mouse.mcafk$setMouseGrabbed(true);
        }
        try {
            client.mouseHandler.onMove(window, event.x(), event.y(), event.deltaX(), event.deltaY());
            // Applies the accumulated movement right away, inside this dispatch.
            client.mouseHandler.handleAccumulatedMovement();
        } finally {
            if (!windowWasActive) {
                mouse.mcafk$setMouseGrabbed(wasMouseGrabbed);
            }
            MacroCapture.setDispatchingMousePlayback(false);
        }
    }

    /**
     * Only PRESS and RELEASE change the set; any other action value leaves it unchanged.
     */
    private void trackHeldInput(InputConstants.Key key, int action) {
        if (action == InputConstants.RELEASE) {
            playbackHeldInputs.remove(key);
        } else if (action == InputConstants.PRESS) {
            playbackHeldInputs.add(key);
        }
    }

    private void releaseHeldInputs() {
        for (InputConstants.Key key : playbackHeldInputs) {
            // Marks the mappings bound to each key as not down, without calling the input
            // handlers.
            KeyMapping.set(key, false);
        }
        playbackHeldInputs.clear();
        MacroCapture.setDispatchingPlayback(false);
    }

    private void stopPlayback() {
        // Held inputs are released only when a macro was playing.
        if (playingMacro != null) {
            releaseHeldInputs();
        }
        playingMacro = null;
        playbackEventIndex = 0;
    }

    private static void notify(Minecraft client, String message) {
        // The message is dropped when there is no player.
        if (client.player != null) {
            client.player.sendSystemMessage(Component.literal(message));
        }
    }

}
