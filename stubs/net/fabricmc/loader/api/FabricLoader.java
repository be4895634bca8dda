package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Fabric Loader: only the config folder, "config" under the running game's folder.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Minecraft.getInstance().gameDirectory.resolve("config");
    }
}
