package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

/**
 * Stand-in for the game launcher, the example host: starts a game in a folder, runs the client
 * entry points of each fabric.mod.json on the class path, enters a world, then runs one command a
 * line from standard input (see the README) until the input ends.
 */
public final class Main {
    private static final long TICK_NANOS = 50_000_000L;
    private static final String KEY_PREFIX = "GLFW_KEY_";

    private final Minecraft game;
    private final Map<String, Integer> keyCodes = new HashMap<>();
    private final Map<Integer, String> keyNames = new HashMap<>();

    public Main(Minecraft game) throws IOException {
        this.game = game;
        // The constants are read from the class file: loading GLFW would load its native library.
        ClassNode glfw = new ClassNode();
        new ClassReader("org.lwjgl.glfw.GLFW").accept(glfw, ClassReader.SKIP_CODE);
        for (FieldNode field : glfw.fields) {
            if (field.name.startsWith(KEY_PREFIX) && field.value instanceof Integer code) {
                keyCodes.put(field.name.substring(KEY_PREFIX.length()), code);
                keyNames.putIfAbsent(code, field.name.substring(KEY_PREFIX.length()));
            }
        }
    }

    /**
     * Takes the first argument as the language and reads commands from standard input, where the
     * game's main parses named launch options and runs its render loop.
     */
    public static void main(String[] args) throws Exception {
        String language = args.length > 0 && !args[0].isBlank() ? args[0] : "en_us";
        Main host = new Main(launch(Path.of("").toAbsolutePath(), language, System.out::println));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank() && !line.strip().startsWith("#")) {
                try {
                    host.run(line.strip());
                } catch (RuntimeException exception) {
                    System.out.println("cannot run \"" + line.strip() + "\": " + exception);
                }
            }
        }
    }

    /**
     * Only client entry points are run; Fabric Loader also runs each mod's main entry points,
     * before the client ones.
     */
    public static Minecraft launch(Path gameDirectory, String language, Consumer<String> output) throws Exception {
        Minecraft game = new Minecraft(gameDirectory, language, output);
        for (URL mod : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = mod.openStream()) {
                JsonElement entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints").get("client");
                for (JsonElement entrypoint : entrypoints.getAsJsonArray()) {
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        // Enters a world at once, where the game starts at its title screen.
        game.joinWorld();
        return game;
    }

    public void run(String command) throws InterruptedException {
        String[] words = command.split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        long window = game.getWindow().handle();
        switch (words[0]) {
        case "press" -> {
            key(argument, InputConstants.PRESS);
            key(argument, InputConstants.RELEASE);
        }
        case "hold" -> key(argument, InputConstants.PRESS);
        case "release" -> key(argument, InputConstants.RELEASE);
        case "type" -> argument.codePoints()
            .forEach(character -> game.keyboardHandler.charTyped(window, new CharacterEvent(character)));
        case "click" -> {
            MouseButtonInfo button = new MouseButtonInfo(Integer.parseInt(argument), 0);
            game.mouseHandler.onButton(window, button, InputConstants.PRESS);
            game.mouseHandler.onButton(window, button, InputConstants.RELEASE);
        }
        case "move" -> {
            String[] deltas = argument.split(" ");
            double deltaX = Double.parseDouble(deltas[0]);
            double deltaY = Double.parseDouble(deltas[1]);
            game.mouseHandler.onMove(window, game.mouseHandler.xpos() + deltaX, game.mouseHandler.ypos() + deltaY,
                deltaX, deltaY);
        }
        case "scroll" -> game.mouseHandler.onScroll(window, Double.parseDouble(argument), 0);
        case "wait" -> runFor(Double.parseDouble(argument));
        case "focus" -> game.setWindowActive(argument.equals("yes"));
        case "leave" -> game.leaveWorld();
        case "join" -> game.joinWorld();
        case "status" -> printStatus();
        case "screen" -> printScreen();
        case "set" -> {
            String text = argument.contains(" ") ? argument.substring(argument.indexOf(' ') + 1).replace("\\n", "\n") : "";
            AbstractWidget field = widget(argument.split(" ")[0]);
            if (field instanceof EditBox box) {
                box.setValue(text);
            } else {
                ((MultiLineEditBox) field).setValue(text);
            }
        }
        case "push" -> ((Button) widget(argument)).onPress();
        default -> game.print("unknown command: " + command);
        }
    }

    private void key(String name, int action) {
        int code = name.matches("-?\\d+") ? Integer.parseInt(name) : keyCodes.get(name.toUpperCase());
        game.keyboardHandler.keyPress(game.getWindow().handle(), action, new KeyEvent(code, 0, 0));
    }

    /**
     * Runs the game in real time, 20 ticks a second, a frame after each tick.
     */
    private void runFor(double seconds) throws InterruptedException {
        long start = System.nanoTime();
        // Ticks come at a fixed 20 a second with one frame after each, where the game draws frames
        // as often as it can between ticks.
        for (long tick = 1; tick <= Math.round(seconds * 20); tick++) {
            TimeUnit.NANOSECONDS.sleep(start + tick * TICK_NANOS - System.nanoTime());
            game.tick();
            game.frame();
        }
    }

    private void printStatus() {
        List<String> held = new ArrayList<>();
        for (InputConstants.Key key : KeyMapping.heldKeys()) {
            held.add(key.type() == InputConstants.Type.MOUSE ? "MOUSE" + key.value() : keyNames.get(key.value()));
        }
        Screen screen = game.gui.screen();
        game.print("status: " + (game.player == null ? "not in a world"
                : String.format("yaw=%.1f pitch=%.1f", game.player.getYRot(), game.player.getXRot()))
            + " held=" + held
            + " pauseOnLostFocus=" + game.options.pauseOnLostFocus
            + " screen=" + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    private void printScreen() {
        Screen screen = game.gui.screen();
        if (screen == null) {
            game.print("no screen open");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width);
        screen.extractRenderState(graphics, (int) game.mouseHandler.xpos(), (int) game.mouseHandler.ypos(), 0.0F);
        graphics.text().forEach(game::print);
        List<AbstractWidget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            String shown = widget instanceof Button ? "button " + widget.getMessage().getString()
                : "field " + widget.getMessage().getString() + ": " + (widget instanceof EditBox box
                    ? box.getValue() : ((MultiLineEditBox) widget).getValue().replace("\n", "\\n"));
            game.print((i + 1) + " " + shown);
        }
    }

    private AbstractWidget widget(String number) {
        return widgets().get(Integer.parseInt(number) - 1);
    }

    /**
     * The open screen's fields and buttons in the order it holds them; a list stands for the
     * children of its entries.
     */
    private List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>();
        addWidgets(game.gui.screen().children(), widgets);
        return widgets;
    }

    private static void addWidgets(List<? extends GuiEventListener> children, List<AbstractWidget> widgets) {
        for (GuiEventListener child : children) {
            if (child instanceof ContainerObjectSelectionList<?> list) {
                list.children().forEach(entry -> addWidgets(entry.children(), widgets));
            } else if (child instanceof EditBox || child instanceof MultiLineEditBox || child instanceof Button) {
                widgets.add((AbstractWidget) child);
            }
        }
    }
}
