package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's keyboard handler: a key holds and clicks its key mappings, and Escape
 * closes the open screen. No screen takes typed characters.
 */
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int action, KeyEvent event) {
        InputConstants.Key key = InputConstants.Type.KEYBOARD.getOrCreate(event.key());
        KeyMapping.set(key, action != InputConstants.RELEASE);
        if (action == InputConstants.PRESS) {
            KeyMapping.click(key);
            if (event.key() == GLFW.GLFW_KEY_ESCAPE && minecraft.gui.screen() != null) {
                minecraft.gui.screen().onClose();
            }
        }
    }

    /**
     * Empty; the game hands the character to the open screen.
     */
    public void charTyped(long window, CharacterEvent event) {
    }
}
