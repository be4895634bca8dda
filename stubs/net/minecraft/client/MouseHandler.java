package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonInfo;

/**
 * Stand-in for the game's mouse handler: a button holds and clicks its key mappings, moves add up
 * and turn the player when the movement is handled while the mouse is grabbed, and the wheel
 * scrolls the open screen at the pointer.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private boolean mouseGrabbed;
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
        xpos = minecraft.getWindow().getGuiScaledWidth() / 2.0;
        ypos = minecraft.getWindow().getGuiScaledHeight() / 2.0;
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    void setMouseGrabbed(boolean mouseGrabbed) {
        this.mouseGrabbed = mouseGrabbed;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /**
     * Buttons always go to the key mappings here; the game sends clicks to an open screen instead.
     */
    public void onButton(long window, MouseButtonInfo buttonInfo, int action) {
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(buttonInfo.button());
        KeyMapping.set(key, action != InputConstants.RELEASE);
        if (action == InputConstants.PRESS) {
            KeyMapping.click(key);
        }
    }

    public void onMove(long window, double x, double y, double deltaX, double deltaY) {
        xpos = x;
        ypos = y;
        accumulatedDX += deltaX;
        accumulatedDY += deltaY;
    }

    public void handleAccumulatedMovement() {
        if (mouseGrabbed && minecraft.player != null) {
            // The raw sum is passed on here; the game first scales it by the mouse sensitivity and
            // may invert the Y axis.
            minecraft.player.turn(accumulatedDX, accumulatedDY);
        }
        accumulatedDX = 0;
        accumulatedDY = 0;
    }

    public void onScroll(long window, double verticalAmount, double horizontalAmount) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.mouseScrolled(xpos, ypos, horizontalAmount, verticalAmount);
        }
    }
}
