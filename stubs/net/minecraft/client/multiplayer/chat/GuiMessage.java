package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for a chat HUD entry, added at a GUI tick, and for its display lines. The stand-in
 * keeps no signature, source or tag of its own.
 */
public record GuiMessage(int addedTime, Component content, Object signature, Object source, Object tag) {
    public record Line(GuiMessage parent, Component content, boolean endOfEntry) {
    }
}
