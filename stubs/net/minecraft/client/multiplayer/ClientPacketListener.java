package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for the connection to the server: a chat message sent is printed as "[sent] TEXT".
 */
public class ClientPacketListener {
    /**
     * This prints, while the game sends a chat packet.
     */
    public void sendChat(String message) {
        Minecraft.getInstance().print("[sent] " + message);
    }
}
