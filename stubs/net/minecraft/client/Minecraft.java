package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;

/**
 * Stand-in for the game client, one game at a time: a new instance is a new game on its folder. A
 * tick runs the end-of-tick handlers; a frame turns the player by the mouse and draws the HUD.
 * Nothing is rendered: chat, messages sent to the server and changes of the HUD's text go to the
 * output as lines.
 */
public final class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Font font = new Font();
    public final Options options = new Options();
    public final List<ClientTickEvents.EndTick> endTickHandlers = new ArrayList<>();
    public final Gui gui;
    public final KeyboardHandler keyboardHandler;
    public final MouseHandler mouseHandler;
    public LocalPlayer player;
    public ClientLevel level;
    private final Window window = new Window();
    private final LanguageManager languageManager;
    private final Consumer<String> output;
    private ClientPacketListener connection;
    private boolean windowActive = true;
    private List<String> hudText = List.of();

    public Minecraft(Path gameDirectory, String language, Consumer<String> output) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.languageManager = new LanguageManager(language);
        this.output = output;
        gui = new Gui(this);
        keyboardHandler = new KeyboardHandler(this);
        mouseHandler = new MouseHandler(this);
        // Held keys are static, so each new game starts with none.
        KeyMapping.releaseAll();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public Window getWindow() {
        return window;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    /**
     * Only setWindowActive changes this; the game tracks real window focus.
     */
    public boolean isWindowActive() {
        return windowActive;
    }

    public void setWindowActive(boolean windowActive) {
        this.windowActive = windowActive;
        updateMouseGrab();
    }

    public void joinWorld() {
        player = new LocalPlayer();
        level = new ClientLevel();
        connection = new ClientPacketListener();
        updateMouseGrab();
    }

    public void leaveWorld() {
        player = null;
        level = null;
        connection = null;
        updateMouseGrab();
    }

    /**
     * The game holds the mouse while its window is active in a world with no screen open.
     */
    public void updateMouseGrab() {
        mouseHandler.setMouseGrabbed(windowActive && level != null && gui.screen() == null);
    }

    public void tick() {
        gui.tick();
        for (ClientTickEvents.EndTick handler : endTickHandlers) {
            handler.onEndTick(this);
        }
    }

    public void frame() {
        mouseHandler.handleAccumulatedMovement();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth());
        if (level != null) {
            gui.hud.render(graphics, DeltaTracker.ZERO);
        }
        if (!graphics.text().equals(hudText)) {
            hudText = graphics.text();
            if (hudText.isEmpty()) {
                print("[hud]");
            }
            hudText.forEach(line -> print("[hud] " + line));
        }
    }

    public void print(String line) {
        output.accept(line);
    }
}
