package com.mojang.blaze3d.platform;

/**
 * Stand-in for the game window: no real window, one fixed GUI-scaled size.
 */
public final class Window {
    public long handle() {
        return 1L;
    }

    /**
     * Fixed here; in the game it follows window size and GUI scale.
     */
    public int getGuiScaledWidth() {
        return 960;
    }

    public int getGuiScaledHeight() {
        return 540;
    }
}
