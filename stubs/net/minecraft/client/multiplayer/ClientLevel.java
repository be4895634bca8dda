package net.minecraft.client.multiplayer;

/**
 * Stand-in for the world on this client: it is only there or not.
 */
public class ClientLevel {
}
