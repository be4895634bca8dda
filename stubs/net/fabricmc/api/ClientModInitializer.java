package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entry point, called once when the game starts.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
