package net.minecraft.client.input;

/**
 * Stand-in for the game's mouse button event: the button and the modifier bits.
 */
public record MouseButtonInfo(int button, int modifiers) {
}
