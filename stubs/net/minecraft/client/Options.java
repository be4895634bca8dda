package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game options: pause-on-lost-focus and the key mappings.
 */
public class Options {
    public boolean pauseOnLostFocus = true;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
