package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the chat HUD: its messages, newest last, each shown as one line; each new message
 * is printed as "[chat] TEXT".
 */
public class ChatComponent {
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage.Line> trimmedMessages = new ArrayList<>();

    /**
     * Unlike the game's chat, nothing is capped or wrapped.
     */
    public void addMessage(Component message) {
        Minecraft minecraft = Minecraft.getInstance();
        GuiMessage entry = new GuiMessage(minecraft.gui.getGuiTicks(), message, null, null, null);
        allMessages.add(entry);
        trimmedMessages.add(new GuiMessage.Line(entry, message, true));
        minecraft.print("[chat] " + message.getString());
    }
}
