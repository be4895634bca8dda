/*
 * The previous screen gets no removed() call here, unlike the game's setScreen.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Stand-in for the game's GUI: the open screen, the HUD, and the GUI's tick count.
 */
public class Gui {
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;
    private int ticks;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
        minecraft.updateMouseGrab();
    }

    public int getGuiTicks() {
        return ticks;
    }

    public void tick() {
        ticks++;
    }
}
