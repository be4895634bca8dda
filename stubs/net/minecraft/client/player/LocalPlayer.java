package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the player on this client: where it looks, turned by the mouse, and system
 * messages to its chat.
 */
public class LocalPlayer {
    public float yRotO;
    public float xRotO;
    private float yRot;
    private float xRot;

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * 0.15 degrees a unit of mouse movement; the pitch stays within -90..90.
     */
    public void turn(double deltaX, double deltaY) {
        // Old angles are copied here; the game instead shifts the previous angles by the turn.
        yRotO = yRot;
        xRotO = xRot;
        yRot += (float) (deltaX * 0.15);
        xRot = Math.max(-90.0F, Math.min(90.0F, xRot + (float) (deltaY * 0.15)));
    }

    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.hud.getChat().addMessage(message);
    }
}
