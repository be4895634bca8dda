package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the game's key mapping: a named action bound to one key. A press of the key adds
 * one click to every mapping of the running game bound to it; which keys are held is kept for all.
 */
public class KeyMapping {
    private static final Set<InputConstants.Key> HELD = new LinkedHashSet<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = type.getOrCreate(keyCode);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            // Matches the default key; the game matches the key currently bound.
            if (mapping.defaultKey.equals(key)) {
                mapping.clickCount++;
            }
        }
    }

    public static void set(InputConstants.Key key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    public static Set<InputConstants.Key> heldKeys() {
        return Set.copyOf(HELD);
    }

    public static void releaseAll() {
        HELD.clear();
    }

    public enum Category {
        MISC
    }
}
