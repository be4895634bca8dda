package net.minecraft.client.gui.narration;

/**
 * Stand-in for the game's narration target; the stand-in narrates nothing.
 */
public interface NarratableEntry {
}
