/*
 * Routes server-to-client packets onto the client's screens. The open methods pass a new screen to
 * method_1507, and the apply methods forward packet data to whichever screen field_1755 currently
 * holds. closeMatchScreen clears the screen only when a match-flow screen is showing.
 * lastOpponentName carries the opponent from openMatchScreen into applyMatchResult in case the
 * match screen has already been replaced. Five of the eight handlers do nothing while field_1724
 * is null.
 */
package com.dalbevia.rockpaperscissors.client;

import com.dalbevia.rockpaperscissors.client.screen.LogsTestScreen;
import com.dalbevia.rockpaperscissors.client.screen.MatchScreen;
import com.dalbevia.rockpaperscissors.client.screen.Mp4PlaybackScreen;
import com.dalbevia.rockpaperscissors.client.screen.PlayerRosterScreen;
import com.dalbevia.rockpaperscissors.client.screen.ResultScreen;
import com.dalbevia.rockpaperscissors.client.screen.TestHubScreen;
import com.dalbevia.rockpaperscissors.network.packet.LogsSelfTestResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchStateS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.OpenMatchScreenS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.OpenPlayerMenuS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RematchStatusS2CPacket;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client-side handlers for server-to-client packets.
 */
public final class ClientPacketHandlers {
    /**
     * Fallback opponent label, overwritten by each openMatchScreen call and read only by
     * applyMatchResult.
     */
    private static String lastOpponentName = "Opponent";

    private ClientPacketHandlers() {
    }

    public static void openRosterScreen(OpenPlayerMenuS2CPacket packet) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        client.method_1507(new PlayerRosterScreen(packet.entries(), packet.debugMode()));
    }

    public static void openMatchScreen(OpenMatchScreenS2CPacket packet) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        // Stored before the screen opens so a later result can still name the opponent if
        // field_1755 no longer holds this MatchScreen.
        lastOpponentName = packet.opponentName();
        client.method_1507(new MatchScreen(packet.opponentName(), packet.debugSolo()));
    }

    public static void openTestHubScreen() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        client.method_1507(new TestHubScreen());
    }

    public static void applyMatchResult(MatchResultS2CPacket packet) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        String opponent = lastOpponentName;
        // A live MatchScreen's own name takes precedence over the remembered one. Either way the
        // result replaces the current screen with an Mp4PlaybackScreen, passing false as its third
        // argument.
        if (client.field_1755 instanceof MatchScreen matchScreen) {
            opponent = matchScreen.opponentName();
        }
        client.method_1507(new Mp4PlaybackScreen(opponent, packet, false));
    }

    public static void applyMatchState(MatchStateS2CPacket packet) {
        class_310 client = class_310.method_1551();
        // State updates are dropped when no MatchScreen is showing; there is no field_1724 check
        // because nothing new is opened here.
        if (client.field_1755 instanceof MatchScreen matchScreen) {
            matchScreen.applyMatchState(packet);
        }
    }

    public static void applyRematchStatus(RematchStatusS2CPacket packet) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        // When a ResultScreen is open it consumes the status; otherwise the status text goes to
        // field_1724 through method_43496 so it is not dropped.
        if (client.field_1755 instanceof ResultScreen resultScreen) {
            resultScreen.applyRematchStatus(packet);
            return;
        }
        client.field_1724.method_43496(class_2561.method_43470(packet.statusText()));
    }

    public static void applyLogsSelfTestResult(LogsSelfTestResultS2CPacket packet) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof LogsTestScreen logsTestScreen) {
            logsTestScreen.applySelfTestResult(packet);
        }
    }

    public static void closeMatchScreen() {
        class_310 client = class_310.method_1551();
        // Only these three match-flow screen types are cleared, so any other screen showing at
        // that moment stays up.
        if (client.field_1755 instanceof MatchScreen
                || client.field_1755 instanceof ResultScreen
                || client.field_1755 instanceof Mp4PlaybackScreen) {
            client.method_1507(null);
        }
    }
}
