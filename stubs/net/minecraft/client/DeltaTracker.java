package net.minecraft.client;

/**
 * Stand-in for the game's frame timing handed to HUD elements; the stand-in has no partial ticks.
 */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
