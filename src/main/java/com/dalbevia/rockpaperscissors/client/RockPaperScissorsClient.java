/*
 * Registers the client-side packet handlers through RpsClientNetwork.init when Fabric initializes
 * the client, then logs that this happened.
 */
package com.dalbevia.rockpaperscissors.client;

import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.network.RpsClientNetwork;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entrypoint for Fabric.
 */
public final class RockPaperScissorsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        RpsClientNetwork.init();
        RpsDebugLogger.info("Initialized client network handlers.");
    }
}
