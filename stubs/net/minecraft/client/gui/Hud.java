package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.ChatComponent;

/**
 * Stand-in for the game's HUD: the chat, and the elements that mods attach, drawn in order.
 */
public class Hud {
    public final List<HudElementRegistry.HudElement> elements = new ArrayList<>();
    private final ChatComponent chat = new ChatComponent();

    public ChatComponent getChat() {
        return chat;
    }

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElementRegistry.HudElement element : elements) {
            element.render(graphics, deltaTracker);
        }
    }
}
