package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric API's HUD element registry. The stand-in HUD draws no vanilla elements, so
 * an element attached before one of them is simply drawn after those attached earlier.
 */
public final class HudElementRegistry {
    private HudElementRegistry() {
    }

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        // beforeThis and id are ignored, unlike Fabric API.
        Minecraft.getInstance().gui.hud.elements.add(element);
    }

    @FunctionalInterface
    public interface HudElement {
        void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
    }
}
