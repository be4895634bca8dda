package com.mojang.blaze3d.platform;

/**
 * Stand-in for the game's input constants: key actions, and keys of the keyboard or the mouse.
 */
public final class InputConstants {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;

    private InputConstants() {
    }

    public enum Type {
        KEYBOARD, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
    }
}
