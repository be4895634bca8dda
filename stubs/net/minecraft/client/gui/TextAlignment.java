package net.minecraft.client.gui;

/**
 * Stand-in for the game's text alignment.
 */
public enum TextAlignment {
    LEFT, CENTER
}
