/*
 * Wires the mod's server-side behaviour into Fabric at startup. Each command registration runs
 * RpsCommands, and each disconnect hands the leaving player to the RpsMatchService singleton. The
 * same service also gets a callback at the end of every server tick. RpsNetwork.init is called
 * once, after these listeners are registered.
 */
package com.dalbevia.rockpaperscissors;

import com.dalbevia.rockpaperscissors.command.RpsCommands;
import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.network.RpsNetwork;
import com.dalbevia.rockpaperscissors.service.RpsMatchService;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

/**
 * Common entrypoint for Fabric.
 */
public final class RockPaperScissorsMod implements ModInitializer {
    /**
     * Shared identifier; RpsClipLibrary also uses it to name both the extracted-video folder and
     * the bundled asset path.
     */
    public static final String MOD_ID = "rockpaperscissors";

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            RpsCommands.register(dispatcher);
            RpsDebugLogger.info("Registered /rockpaperscissorsshoot and /rpsTEST commands.");
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 serverPlayer = handler.method_32311();
            RpsMatchService.get().onDisconnect(serverPlayer);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> RpsMatchService.get().onServerTick(server));

        RpsNetwork.init();
        RpsDebugLogger.info("Initialized mod and network channel.");
    }
}
