package net.minecraft.client.gui.components.events;

/**
 * Stand-in for the game's GUI input listener: only the mouse wheel is handed on.
 */
public interface GuiEventListener {
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
