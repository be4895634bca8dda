package net.minecraft.client.input;

/**
 * Stand-in for the game's typed-character event.
 */
public record CharacterEvent(int codepoint) {
}
