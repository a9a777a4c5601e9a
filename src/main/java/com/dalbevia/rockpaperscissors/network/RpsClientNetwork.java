/*
 * Client half of the mod's networking: init wires each server-to-client payload type to a
 * ClientPacketHandlers method, and the sendToServer overloads push client-to-server payloads.
 * Every receiver hands its work to the client thread through context.client().execute, so screens
 * and client state are only touched there. The payload types and their codecs are registered in
 * RpsNetwork.init, which has to have run before init so these types are known to Fabric.
 */
package com.dalbevia.rockpaperscissors.network;

import com.dalbevia.rockpaperscissors.client.ClientPacketHandlers;
import com.dalbevia.rockpaperscissors.network.packet.CloseMatchScreenS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.LeaveMatchC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.LogsSelfTestResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchStateS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.OpenMatchScreenS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.OpenPlayerMenuS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.OpenTestHubS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RematchStatusS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RequestRematchC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.RequestTestActionC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.SendInviteC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.SubmitMoveC2SPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class RpsClientNetwork {
    /**
     * Set only after every receiver is registered; init reads it so that second and later calls
     * return without registering anything again.
     */
    private static boolean initialized;

    private RpsClientNetwork() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        ClientPlayNetworking.registerGlobalReceiver(OpenPlayerMenuS2CPacket.TYPE, (payload, context) -> context.client().execute(() ->
            ClientPacketHandlers.openRosterScreen(payload)));
        // The test hub payload carries nothing the handler needs, so a no-argument method
        // reference is scheduled and the payload is dropped.
        ClientPlayNetworking.registerGlobalReceiver(OpenTestHubS2CPacket.TYPE, (payload, context) ->
            context.client().execute(ClientPacketHandlers::openTestHubScreen));
        ClientPlayNetworking.registerGlobalReceiver(LogsSelfTestResultS2CPacket.TYPE, (payload, context) ->
            context.client().execute(() -> ClientPacketHandlers.applyLogsSelfTestResult(payload)));
        ClientPlayNetworking.registerGlobalReceiver(OpenMatchScreenS2CPacket.TYPE, (payload, context) -> context.client().execute(() ->
            ClientPacketHandlers.openMatchScreen(payload)));
        ClientPlayNetworking.registerGlobalReceiver(MatchResultS2CPacket.TYPE, (payload, context) -> context.client().execute(() ->
            ClientPacketHandlers.applyMatchResult(payload)));
        ClientPlayNetworking.registerGlobalReceiver(MatchStateS2CPacket.TYPE, (payload, context) -> context.client().execute(() ->
            ClientPacketHandlers.applyMatchState(payload)));
        ClientPlayNetworking.registerGlobalReceiver(RematchStatusS2CPacket.TYPE, (payload, context) -> context.client().execute(() ->
            ClientPacketHandlers.applyRematchStatus(payload)));
        // Same pattern as the test hub: the close request is a signal with no data, so the payload
        // is ignored.
        ClientPlayNetworking.registerGlobalReceiver(CloseMatchScreenS2CPacket.TYPE, (payload, context) -> context.client().execute(ClientPacketHandlers::closeMatchScreen));
        initialized = true;
    }

    /**
     * There is one overload per client-to-server payload type, so only types registered with
     * playC2S in RpsNetwork.init can be passed; each call goes straight to ClientPlayNetworking
     * with no local checks.
     */
    public static void sendToServer(SendInviteC2SPacket packet) {
        ClientPlayNetworking.send(packet);
    }

    public static void sendToServer(RequestTestActionC2SPacket packet) {
        ClientPlayNetworking.send(packet);
    }

    public static void sendToServer(SubmitMoveC2SPacket packet) {
        ClientPlayNetworking.send(packet);
    }

    public static void sendToServer(LeaveMatchC2SPacket packet) {
        ClientPlayNetworking.send(packet);
    }

    public static void sendToServer(RequestRematchC2SPacket packet) {
        ClientPlayNetworking.send(packet);
    }
}
