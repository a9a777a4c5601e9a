package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Fabric Loader itself: holds the game folder, reads fabric.mod.json from the class
 * path and runs its "main" entrypoints, then its "client" ones, once per JVM as the loader does.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private Path gameDir = Path.of(".");
    private boolean launched;

    private FabricLoaderImpl() {
    }

    @Override
    public Path getGameDir() {
        return this.gameDir;
    }

    public synchronized void launch(Path gameDir) throws Exception {
        if (this.launched) {
            return;
        }
        this.launched = true;
        this.gameDir = gameDir.toAbsolutePath();
        JsonObject entrypoints;
        try (InputStream in = FabricLoaderImpl.class.getResourceAsStream("/fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json is not on the class path");
            }
            entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entrypoint must be a plain class name string with a no-argument constructor; Fabric
        // also accepts object entries with an adapter and Class::member references.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name.getAsString())).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
