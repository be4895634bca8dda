package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Fabric API's client tick events: the handlers are kept by the running game, which
 * calls them at the end of each tick.
 */
public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class Event {
        public void register(EndTick handler) {
            // Handlers live on the current game, not globally as in Fabric API.
            Minecraft.getInstance().endTickHandlers.add(handler);
        }
    }
}
