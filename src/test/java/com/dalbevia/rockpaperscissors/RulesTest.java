/*
 * These tests check, one rule at a time, what the job tests depend on: who wins which pairing, how
 * ordinals out of range fall back, codec round trips and string limits, roster order, self-test
 * counting, clip file names, and the server's refusals. The roster, codec and move tests call mod
 * classes directly. The invite and packet tests go through TestGame, and send pushes packets that
 * a client's screens would not send, then returns the server's chat reply.
 */
package com.dalbevia.rockpaperscissors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalbevia.rockpaperscissors.client.media.RpsClipLibrary;
import com.dalbevia.rockpaperscissors.debug.RpsSelfTestRunner;
import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;
import com.dalbevia.rockpaperscissors.model.RpsMove;
import com.dalbevia.rockpaperscissors.network.RpsClientNetwork;
import com.dalbevia.rockpaperscissors.network.packet.LogsSelfTestResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchStateS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.OpenMatchScreenS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.OpenPlayerMenuS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RematchStatusS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RequestRematchC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.RequestTestActionC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.SubmitMoveC2SPacket;
import com.dalbevia.rockpaperscissors.service.PlayerRosterService;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on.
 */
class RulesTest {
    @Test
    void eachMoveBeatsExactlyTheOneItShouldAndStrayOrdinalsGiveRock() {
        // Listing every winning pair in enum order gives exactly three pairs, one for each move.
        List<String> wins = new ArrayList<>();
        for (RpsMove left : RpsMove.values()) {
            for (RpsMove right : RpsMove.values()) {
                if (left.beats(right)) {
                    wins.add(left + ">" + right);
                }
            }
        }
        assertEquals(List.of("ROCK>SCISSORS", "PAPER>ROCK", "SCISSORS>PAPER"), wins);
        // Ordinal 2 is SCISSORS. Both 3, one past the end, and -1 fall back to ROCK.
        assertEquals(RpsMove.SCISSORS, RpsMove.fromOrdinal(2));
        assertEquals(RpsMove.ROCK, RpsMove.fromOrdinal(3));
        assertEquals(RpsMove.ROCK, RpsMove.fromOrdinal(-1));
    }

    @Test
    void codecsReadFieldsInTheOrderTheyWriteThem() {
        // Each codec writes a packet that is then read back. The string lengths here are the
        // largest allowed: 64 and 256, as the next test shows 65 and 257 failing.
        assertRoundTrip(MatchResultS2CPacket.STREAM_CODEC, new MatchResultS2CPacket("W", true, false, RpsMove.PAPER, RpsMove.SCISSORS));
        assertRoundTrip(MatchStateS2CPacket.STREAM_CODEC, new MatchStateS2CPacket(7, false, true));
        assertRoundTrip(OpenMatchScreenS2CPacket.STREAM_CODEC, new OpenMatchScreenS2CPacket("x".repeat(64), true));
        assertRoundTrip(RematchStatusS2CPacket.STREAM_CODEC, new RematchStatusS2CPacket("y".repeat(256), true));
        assertRoundTrip(LogsSelfTestResultS2CPacket.STREAM_CODEC, new LogsSelfTestResultS2CPacket(4, 1, List.of("a", "z".repeat(512))));
        assertRoundTrip(OpenPlayerMenuS2CPacket.STREAM_CODEC, new OpenPlayerMenuS2CPacket(List.of(
            new PlayerRosterEntry(UUID.randomUUID(), "On", true), new PlayerRosterEntry(UUID.randomUUID(), "Off", false)), true));
        assertRoundTrip(RequestTestActionC2SPacket.STREAM_CODEC, new RequestTestActionC2SPacket(RequestTestActionC2SPacket.Action.LOGS));
    }

    @Test
    void stringsOverTheirLimitFailOnBothSidesAndUnknownOrdinalsFallBack() {
        // Encoding fails with IllegalStateException when the first string is one character over
        // its limit.
        assertThrows(IllegalStateException.class, () -> MatchResultS2CPacket.STREAM_CODEC.encode(new class_2540(),
            new MatchResultS2CPacket("x".repeat(65), false, true, RpsMove.ROCK, RpsMove.ROCK)));
        // The buffer is written by hand with a write limit of 512, so the 257-character string is
        // written without error and only the decoder's 256 limit can fail.
        class_2540 longStatus = new class_2540().method_10788("y".repeat(257), 512).method_52964(true);
        assertThrows(IllegalStateException.class, () -> RematchStatusS2CPacket.STREAM_CODEC.decode(longStatus));
        // Action has no constant for ordinal 3, so decoding falls back to the first constant,
        // PLAYERLIST.
        assertEquals(RequestTestActionC2SPacket.Action.PLAYERLIST, RequestTestActionC2SPacket.STREAM_CODEC.decode(new class_2540().method_10804(3)).action());
        // Ordinal 9 is out of range for RpsMove, so the move decodes as ROCK.
        assertEquals(RpsMove.ROCK, SubmitMoveC2SPacket.STREAM_CODEC.decode(new class_2540().method_10804(9)).move());
    }

    @Test
    void rosterPutsOnlineFirstSortsNamesAndListsEachUuidOnce() {
        // Four profiles go into the server's profile cache, but only zed and Amy also get an
        // online player.
        MinecraftServer server = new MinecraftServer();
        GameProfile zed = new GameProfile(UUID.randomUUID(), "zed");
        GameProfile amy = new GameProfile(UUID.randomUUID(), "Amy");
        for (GameProfile profile : List.of(zed, amy, new GameProfile(UUID.randomUUID(), "Old"),
                new GameProfile(UUID.fromString("1234abcd-0000-0000-0000-000000000000"), " "))) {
            server.method_3793().add(profile);
        }
        server.method_3760().method_14571().add(new class_3222(server, zed, 0, new class_310()));
        server.method_3760().method_14571().add(new class_3222(server, amy, 0, new class_310()));
        List<String> rows = PlayerRosterService.collectRoster(server).stream().map(entry -> entry.name() + (entry.online() ? "+" : "-")).toList();
        // Online entries come first, sorted by name without regard to case: Amy, Nano Bot, zed.
        // Old follows as offline. The blank name is shown as "Unknown-" plus the first group of
        // its UUID. zed and Amy are in both the cache and the player list but appear only once.
        assertEquals(List.of("Amy+", "Nano Bot+", "zed+", "Old-", "Unknown-1234abcd-"), rows);
    }

    @Test
    void selfTestRunsAllFiveChecksWhenOneFails() throws Exception {
        new TestGame();
        // The runner uses a bare command source at permission level 4 on a new server. There, the
        // command-registration check reports false, and the other four checks pass.
        RpsSelfTestRunner.Result result = RpsSelfTestRunner.run(new class_2168(new MinecraftServer(), null, 4, message -> { }));
        assertEquals(4, result.passed());
        assertEquals(1, result.failed());
        assertTrue(result.lines().contains("info command registration failed (returned false)"));
        // This success line appears alongside the failure, which shows the runner went on after
        // the failing check.
        assertTrue(result.lines().contains("info match service state consistency succeeded successfully"));
    }

    @Test
    void clipLookupFindsEachMatchupInEitherOrder() throws Exception {
        new TestGame();
        for (RpsMove yours : RpsMove.values()) {
            for (RpsMove theirs : RpsMove.values()) {
                // The expected file name puts the winner first. On a tie, or when your move wins,
                // your move comes first. For example, ROCK against PAPER gives PaperVSRock.mp4.
                RpsMove first = theirs.beats(yours) ? theirs : yours;
                RpsMove second = first == yours ? theirs : yours;
                String expected = first.displayName().getString() + "VS" + second.displayName().getString() + ".mp4";
                assertEquals(expected, RpsClipLibrary.resolveClipPath(yours, theirs).getFileName().toString());
            }
        }
        // Each pairing uses the same file in either order, so there are only six files: three ties
        // and three wins.
        assertEquals(List.of("PaperVSPaper.mp4", "PaperVSRock.mp4", "RockVSRock.mp4", "RockVSScissors.mp4", "ScissorsVSPaper.mp4", "ScissorsVSScissors.mp4"),
            RpsClipLibrary.previewFileNames());
    }

    @Test
    void invitesAreRefusedForSelfBusyOfflineAndAnotherInviter() throws Exception {
        TestGame game = new TestGame();
        game.run("join Abe", "join Ben");
        // Cy's join is run on its own so that Cy's UUID can be read from its output.
        String cy = game.run("join Cy");
        game.run("join Dot", "Abe /rockpaperscissorsshoot", "Cy /rockpaperscissorsshoot");
        assertTrue(game.run("Abe click Abe").contains("[Abe chat] You can not invite yourself.\n"));
        // After this invite, Abe and Ben are both tied up in a pending invite, which sets up the
        // next two refusals.
        game.run("Abe click Ben");
        assertTrue(game.run("Abe click Cy").contains("[Abe chat] You are already in a match or pending invite.\n"));
        assertTrue(game.run("Cy click Ben").contains("[Cy chat] That player is already busy with another match request.\n"));
        assertTrue(game.run("leave Dot", "Cy click Dot").contains("[Cy chat] Player is offline can not send invite\n"));
        // Ben uses Cy's UUID, but Cy never invited Ben, so there is no such invite to accept.
        assertTrue(game.run("Ben /rpsaccept " + TestGame.uuid(cy)).contains("[Ben chat] That invite is no longer available.\n"));
    }

    @Test
    void movesLockOncePerRoundAndTryAgainCountsOncePerPlayer() throws Exception {
        TestGame game = new TestGame();
        game.match("Eli", "Fay");
        // Each send below goes through the same server check in turn: rematch while the round
        // runs, a second move, a move after the round ends, a second Try Again, and a rematch
        // after leaving.
        assertTrue(send(game, "Eli", () -> RpsClientNetwork.sendToServer(new RequestRematchC2SPacket())).contains("[Eli chat] Round is still running.\n"));
        game.run("Eli click Rock");
        assertTrue(send(game, "Eli", () -> RpsClientNetwork.sendToServer(new SubmitMoveC2SPacket(RpsMove.PAPER))).contains("[Eli chat] Your choice is already locked.\n"));
        game.run("Fay click Paper", "Eli click Skip");
        assertTrue(send(game, "Eli", () -> RpsClientNetwork.sendToServer(new SubmitMoveC2SPacket(RpsMove.PAPER))).contains("[Eli chat] Round already finished. Use Try Again or Exit Match.\n"));
        game.run("Eli click Try Again");
        assertTrue(send(game, "Eli", () -> RpsClientNetwork.sendToServer(new RequestRematchC2SPacket())).contains("[Eli chat] You already clicked Try Again.\n"));
        game.run("Eli click Exit Match");
        assertTrue(send(game, "Eli", () -> RpsClientNetwork.sendToServer(new RequestRematchC2SPacket())).contains("[Eli chat] You are not in an active RPS match.\n"));
    }

    /** Sends as that player's client what its screens would not let it send. */
    private static String send(TestGame game, String name, Runnable send) throws InterruptedException {
        // runAsCurrent makes the send go out through this player's client. "tick 0" then lets the
        // server handle it and returns the printout with the chat reply.
        game.host.client(name).runAsCurrent(send);
        return game.run("tick 0");
    }

    private static <T> void assertRoundTrip(class_9139<class_2540, T> codec, T packet) {
        class_2540 buf = new class_2540();
        codec.encode(buf, packet);
        // The decoded record must be equal to the original, and no bytes may be left over.
        // Together these show the decoder reads the same fields, in the same order, as the encoder
        // wrote.
        assertEquals(packet, codec.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
