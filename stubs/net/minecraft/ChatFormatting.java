package net.minecraft;

/**
 * Stand-in for the game's text colours; the stand-in draws no colour.
 */
public enum ChatFormatting {
    GREEN, LIGHT_PURPLE
}
