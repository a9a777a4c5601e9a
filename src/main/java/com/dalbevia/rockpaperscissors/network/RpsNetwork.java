/*
 * Registers every payload type and runs the server side of the mod's networking. init registers
 * codecs for the eight server-to-client and five client-to-server payload types. It then attaches
 * a receiver to each client-to-server type that moves work onto the server thread and calls that
 * packet's static handleServer with the sending player. The send helpers each build one payload
 * and deliver it to a single class_3222 target, so reaching several players takes one call per
 * recipient. RpsClientNetwork relies on the codecs registered here for both its receivers and its
 * sends.
 */
package com.dalbevia.rockpaperscissors.network;

import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;
import com.dalbevia.rockpaperscissors.model.RpsMove;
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

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class RpsNetwork {
    /**
     * Guards init against running twice, and is set last, after all codecs and receivers are in
     * place.
     */
    private static boolean initialized;

    private RpsNetwork() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        // The codecs are registered before the receivers below because Fabric only accepts a
        // receiver for a payload type that has already been registered.
        PayloadTypeRegistry.playS2C().register(OpenPlayerMenuS2CPacket.TYPE, OpenPlayerMenuS2CPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OpenTestHubS2CPacket.TYPE, OpenTestHubS2CPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(LogsSelfTestResultS2CPacket.TYPE, LogsSelfTestResultS2CPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OpenMatchScreenS2CPacket.TYPE, OpenMatchScreenS2CPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(MatchResultS2CPacket.TYPE, MatchResultS2CPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(MatchStateS2CPacket.TYPE, MatchStateS2CPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(RematchStatusS2CPacket.TYPE, RematchStatusS2CPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(CloseMatchScreenS2CPacket.TYPE, CloseMatchScreenS2CPacket.STREAM_CODEC);

        // These are the client-to-server types the server can decode, and the five receivers below
        // cover exactly this set.
        PayloadTypeRegistry.playC2S().register(SendInviteC2SPacket.TYPE, SendInviteC2SPacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(RequestTestActionC2SPacket.TYPE, RequestTestActionC2SPacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitMoveC2SPacket.TYPE, SubmitMoveC2SPacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(LeaveMatchC2SPacket.TYPE, LeaveMatchC2SPacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(RequestRematchC2SPacket.TYPE, RequestRematchC2SPacket.STREAM_CODEC);

        // context.server().execute defers handleServer to the server thread instead of running it
        // inside the receiver callback, and context.player() is the player whose connection sent
        // the payload.
        ServerPlayNetworking.registerGlobalReceiver(SendInviteC2SPacket.TYPE, (payload, context) -> context.server().execute(() ->
            SendInviteC2SPacket.handleServer(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(RequestTestActionC2SPacket.TYPE, (payload, context) -> context.server().execute(() ->
            RequestTestActionC2SPacket.handleServer(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(SubmitMoveC2SPacket.TYPE, (payload, context) -> context.server().execute(() ->
            SubmitMoveC2SPacket.handleServer(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(LeaveMatchC2SPacket.TYPE, (payload, context) -> context.server().execute(() ->
            LeaveMatchC2SPacket.handleServer(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(RequestRematchC2SPacket.TYPE, (payload, context) -> context.server().execute(() ->
            RequestRematchC2SPacket.handleServer(payload, context.player())));

        initialized = true;
    }

    /**
     * Exposes the guard flag read-only so debug code can report whether init has run.
     */
    public static boolean isInitializedForDebug() {
        return initialized;
    }

    /**
     * entries is the roster snapshot shown in the menu, and debugMode is passed through unchanged
     * to the client's openRosterScreen.
     */
    public static void sendOpenPlayerMenu(class_3222 target, List<PlayerRosterEntry> entries, boolean debugMode) {
        ServerPlayNetworking.send(target, new OpenPlayerMenuS2CPacket(entries, debugMode));
    }

    public static void sendOpenTestHub(class_3222 target) {
        ServerPlayNetworking.send(target, new OpenTestHubS2CPacket());
    }

    /**
     * passed and failed are counts and lines holds the text rows, and all three reach the client's
     * applyLogsSelfTestResult.
     */
    public static void sendLogsSelfTestResult(class_3222 target, int passed, int failed, List<String> lines) {
        ServerPlayNetworking.send(target, new LogsSelfTestResultS2CPacket(passed, failed, lines));
    }

    public static void sendOpenMatchScreen(class_3222 target, String opponentName, boolean debugSolo) {
        ServerPlayNetworking.send(target, new OpenMatchScreenS2CPacket(opponentName, debugSolo));
    }

    /**
     * viewerWon, tie, yourMove and opponentMove are sent as given to this one target, so a result
     * for two players takes two calls, each with the fields arranged for that viewer.
     */
    public static void sendMatchResult(class_3222 target, String winnerName, boolean viewerWon, boolean tie, RpsMove yourMove, RpsMove opponentMove) {
        ServerPlayNetworking.send(target, new MatchResultS2CPacket(winnerName, viewerWon, tie, yourMove, opponentMove));
    }

    /**
     * secondsRemaining and the two lock flags are sent as plain values, and the client's
     * applyMatchState receives them on its own thread.
     */
    public static void sendMatchState(class_3222 target, int secondsRemaining, boolean yourChoiceLocked, boolean opponentChoiceLocked) {
        ServerPlayNetworking.send(target, new MatchStateS2CPacket(secondsRemaining, yourChoiceLocked, opponentChoiceLocked));
    }

    public static void sendRematchStatus(class_3222 target, String statusText, boolean lockTryAgain) {
        ServerPlayNetworking.send(target, new RematchStatusS2CPacket(statusText, lockTryAgain));
    }

    /**
     * The close payload has no fields, so the client's receiver ignores it and calls
     * closeMatchScreen.
     */
    public static void sendCloseMatchScreen(class_3222 target) {
        ServerPlayNetworking.send(target, new CloseMatchScreenS2CPacket());
    }
}
