package net.minecraft.client.input;

/**
 * Stand-in for the game's key event: the GLFW key, its scancode and the modifier bits.
 */
public record KeyEvent(int key, int scancode, int modifiers) {
}
