/*
 * Each test drives one job the way a player would, by feeding action lines to a new TestGame and
 * checking the printout that comes back. The printout has one line per player screen, picked out
 * with screen, and chat lines of the form "[Name chat] ...". Some tests also reach into a client
 * through game.host.client, or read the mod's log file through TestGame.log. The tests never share
 * player names, so a name used in one test cannot already be online, invited or in a match when
 * another test starts.
 */
package com.dalbevia.rockpaperscissors;

import static com.dalbevia.rockpaperscissors.TestGame.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalbevia.rockpaperscissors.client.screen.TestHubScreen;
import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.network.RpsNetwork;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

/**
 * One test a job, each driving the mod through the stand-in host as a player would.
 */
class JobsTest {
    @Test
    void loadRunsBothEntrypoints() throws Exception {
        // Building a TestGame is all it takes to load the mod, so the checks below only confirm
        // that both entrypoints ran: the network flag is set and the log holds each setup line.
        new TestGame();
        assertTrue(RpsNetwork.isInitializedForDebug());
        String log = TestGame.log();
        assertTrue(log.contains("Registered /rockpaperscissorsshoot and /rpsTEST commands."));
        assertTrue(log.contains("Initialized mod and network channel."));
        assertTrue(log.contains("Initialized client network handlers."));
    }

    @Test
    void rosterListsOnlineThenOfflineScrollsAndOnlyTellsOfOfflineClicks() throws Exception {
        TestGame game = new TestGame();
        // Eight joins and one leave leave seven online players plus Gone offline. Nano Bot is
        // listed as an online entry.
        String out = game.run("join Zed", "join amy", "join Bea", "join Gone", "leave Gone", "join Cal", "join Dee", "join Eve",
            "Zed /rockpaperscissorsshoot");
        // Online rows come first and are sorted by name without regard to case, so "amy" comes
        // before "Bea". The page counter reads 1/3 at the top of the list.
        assertTrue(screen(out, "Zed").endsWith("| amy | ONLINE | Bea | ONLINE | Cal | ONLINE | Dee | ONLINE | Eve | ONLINE | Nano Bot | ONLINE | 1/3"));
        // After three scroll steps the list is at 3/3, and the one offline player, Gone, is the
        // last row.
        out = game.run("Zed scroll down", "Zed scroll down", "Zed scroll down");
        assertTrue(screen(out, "Zed").endsWith("| Nano Bot | ONLINE | Zed | ONLINE | Gone | OFFLINE | 3/3"));
        // Of all the clicks in this test, only the click on the offline row gets a chat reply and
        // a tooltip.
        out = game.run("Zed click Gone");
        assertTrue(out.contains("[Zed chat] Player is offline can not send invite\n"));
        assertTrue(screen(out, "Zed").endsWith("| (tooltip) Gone | (tooltip) Player is offline you can not invite or play until they join"));
    }

    @Test
    void inviteSendsAChatLinkThatAccepts() throws Exception {
        TestGame game = new TestGame();
        // Ivy's join runs on its own because run returns only the output of its last line, and
        // TestGame.uuid needs the join output to read Ivy's UUID.
        String join = game.run("join Ivy");
        String out = game.run("join Jon", "Ivy /rockpaperscissorsshoot", "Ivy click Jon");
        assertTrue(out.contains("[Ivy chat] Player Invited Waiting For Join\n"));
        assertTrue(out.contains("[Jon chat] Ivy Has Invited You To a Rock Paper Scissors Match (Click Here To Join).\n"));
        List<class_2561> chat = game.host.client("Jon").field_1724.messages();
        // The newest chat message Jon received is the invite, and its click command is /rpsaccept
        // with the inviter's UUID. Clicking the link therefore does the same as typing the
        // command.
        assertEquals("/rpsaccept " + TestGame.uuid(join), ((class_5250) chat.get(chat.size() - 1)).clickCommand());
    }

    @Test
    void acceptStartsTheMatchForBoth() throws Exception {
        TestGame game = new TestGame();
        String join = game.run("join Kim");
        // Lee accepts by typing the command rather than clicking the link, using the UUID taken
        // from Kim's join.
        String out = game.run("join Lee", "Kim /rockpaperscissorsshoot", "Kim click Lee", "Lee /rpsaccept " + TestGame.uuid(join));
        assertTrue(out.contains("[Kim chat] Match started vs Lee\n"));
        assertTrue(out.contains("[Lee chat] Match started vs Kim\n"));
        // Each side's match screen names the other player as opponent, and the round timer starts
        // at 15 seconds.
        assertTrue(screen(out, "Kim").startsWith("Kim: <RPS Match> | [Rock] | [Paper] | [Scissors] | [Exit Match] | Rock Paper Scissors Match | Opponent: Lee | Time left: 15s"));
        assertTrue(screen(out, "Lee").contains("| Opponent: Kim | Time left: 15s"));
        // This marker would appear in the printout if a screen drew a texture the host could not
        // find.
        assertFalse(out.contains("(missing texture"));
    }

    @Test
    void roundPlaysTheClipThenShowsEachSideItsResult() throws Exception {
        TestGame game = new TestGame();
        game.match("Max", "Ned");
        // Rock beats Scissors, and both players see the same clip, which is named with the winning
        // move first.
        String out = game.run("Max click Rock", "Ned click Scissors");
        assertTrue(screen(out, "Max").endsWith("<RPS Playback> | [Skip] | Result Playback | Playing RockVSScissors.mp4 | (video frame)"));
        assertTrue(screen(out, "Ned").endsWith("| Playing RockVSScissors.mp4 | (video frame)"));
        // A resize halfway keeps Max's clip running, so it still ends on time.
        out = game.run("wait 0.8", "Max resize 854 480", "Ned click Skip", "wait 0.4");
        // The result is the same line on both screens, but the "You" and "Opponent" moves are
        // swapped for each viewer. Ned got there through Skip and Max through the 1.2 seconds of
        // waiting.
        assertTrue(screen(out, "Max").contains("| Opponent: Ned | Max has won the game | You: Rock | Opponent: Scissors |"));
        assertTrue(screen(out, "Ned").contains("| Opponent: Max | Max has won the game | You: Scissors | Opponent: Rock |"));
    }

    @Test
    void tryAgainFromBothStartsTheNextRound() throws Exception {
        TestGame game = new TestGame();
        game.match("Quin", "Rae");
        // Both players pick Paper, so the round is a tie, and each skips the clip to reach the
        // result screen.
        String out = game.run("Quin click Paper", "Rae click Paper", "Quin click Skip", "Rae click Skip");
        assertTrue(screen(out, "Quin").contains("| It is a tie | You: Paper | Opponent: Paper |"));
        assertTrue(screen(out, "Rae").contains("| It is a tie | You: Paper | Opponent: Paper |"));
        // One click of Try Again only arms the rematch. The clicker's button turns off and shows a
        // waiting line, while the other player is told who clicked.
        out = game.run("Quin click Try Again");
        assertTrue(screen(out, "Quin").contains("[Try Again (off)]"));
        assertTrue(screen(out, "Quin").endsWith("| Waiting for the other player to click Try Again..."));
        assertTrue(screen(out, "Rae").endsWith("| Quin clicked Try Again. Press Try Again to rematch."));
        // The second click starts the rematch for both players: chat confirms it, and the match
        // screen reopens with a new 15-second timer.
        out = game.run("Rae click Try Again");
        assertTrue(out.contains("[Quin chat] Rematch started.\n") && out.contains("[Rae chat] Rematch started.\n"));
        assertTrue(screen(out, "Quin").contains("<RPS Match>") && screen(out, "Rae").contains("Time left: 15s"));
    }

    @Test
    void exitMatchClosesBothScreens() throws Exception {
        TestGame game = new TestGame();
        game.match("Sid", "Tia");
        // Exit from one side ends the match for both. Each player gets different chat text, and
        // both screens close.
        String out = game.run("Sid click Exit Match");
        assertTrue(out.contains("[Sid chat] You have successfully exited the match\n"));
        assertTrue(out.contains("[Tia chat] Sid has left the match\n"));
        assertTrue(out.contains("Sid: (no screen)\n") && out.contains("Tia: (no screen)\n"));
    }

    @Test
    void disconnectEndsInvitesOnEitherSideAndTheMatch() throws Exception {
        TestGame game = new TestGame();
        // This test covers three ways the other player can go: the inviter leaves before the
        // invite is accepted, the invited player leaves before accepting, and a player leaves
        // during a match.
        game.run("join Uma", "join Vic", "join Wes", "Uma /rockpaperscissorsshoot", "Uma click Vic");
        assertTrue(game.run("leave Uma").contains("[Vic chat] Uma has left before the invite was accepted.\n"));
        game.run("Vic /rockpaperscissorsshoot", "Vic click Wes");
        assertTrue(game.run("leave Wes").contains("[Vic chat] Wes has left before accepting your invite.\n"));
        // Wes joins again so he is online for the third case. "Wes link" accepts the invite
        // through the chat link, which starts the match.
        game.run("join Wes", "Vic /rockpaperscissorsshoot", "Vic click Wes", "Wes link");
        String out = game.run("leave Wes");
        assertTrue(out.contains("[Vic chat] Wes has left the match\n"));
        assertTrue(out.contains("Vic: (no screen)\n"));
    }

    @Test
    void nanoBotPlaysASoloMatchFromTheRoster() throws Exception {
        TestGame game = new TestGame();
        // Clicking Nano Bot on the roster starts a solo match straight away, without any invite.
        String out = game.run("join Zoe", "Zoe /rockpaperscissorsshoot", "Zoe click Nano Bot");
        assertTrue(out.contains("[Zoe chat] Starting singleplayer match vs Nano Bot.\n"));
        assertTrue(screen(out, "Zoe").contains("| Solo Mode |"));
        // With only one human player, each step moves on at once: a move starts playback, Skip
        // shows the result against Nano Bot, and a single Try Again reopens the match.
        assertTrue(screen(game.run("Zoe click Rock"), "Zoe").contains("<RPS Playback>"));
        assertTrue(screen(game.run("Zoe click Skip"), "Zoe").contains("| Opponent: Nano Bot |"));
        assertTrue(screen(game.run("Zoe click Try Again"), "Zoe").contains("<RPS Match>"));
        out = game.run("Zoe click Exit Match");
        assertTrue(out.contains("[Zoe chat] You have successfully exited the match\n") && out.contains("Zoe: (no screen)\n"));
    }

    @Test
    void testHubOpensForOperatorsOnly() throws Exception {
        TestGame game = new TestGame();
        // The "op" suffix on a join makes that player an operator, which /rpsTEST requires.
        String out = game.run("join Opal op", "join Guest", "Opal /rpsTEST");
        assertTrue(screen(out, "Opal").startsWith("Opal: <RPS Test Hub> | [Open Player List Menu] | [Open Debug Match Menu] | [Open MP4 Menu] | [Open Logs Menu] | [Close]"));
        // After esc closes the hub, the "ui" form of the command opens it again.
        assertTrue(screen(game.run("Opal esc", "Opal /rpsTEST ui"), "Opal").contains("<RPS Test Hub>"));
        out = game.run("Guest /rpsTEST");
        // For a player who is not an operator, the command acts as if it did not exist: the game's
        // unknown-command reply, and no screen opens.
        assertTrue(out.contains("[Guest chat] Unknown or incomplete command") && out.contains("Guest: (no screen)\n"));
        // A console source is refused even though it is allowed to see the command.
        assertTrue(game.run("console /rpsTEST").contains("[console] Only players can use this command.\n"));
    }

    @Test
    void hubPlayerListOpensTheDebugRosterAndTheServerChecksPermission() throws Exception {
        TestGame game = new TestGame();
        // On an operator's client, the hub's player list opens the debug roster, which has the
        // [TEST] title.
        String out = game.run("join Opus op", "join Pleb", "Opus /rpsTEST", "Opus click Open Player List Menu");
        assertTrue(screen(out, "Opus").contains("| Rock Paper Scissors [TEST] | Select a player |"));
        class_310 client = game.host.client("Pleb");
        // Pleb cannot open the hub by command, so the test puts the hub screen on Pleb's client
        // directly. This checks that the server does its own permission check and does not rely on
        // the client screen.
        client.runAsCurrent(() -> client.method_1507(new TestHubScreen()));
        // "tick 0" lets the opened screen settle before the click sends the request. The server
        // refuses it in chat, and Pleb's screen stays on the hub.
        out = game.run("tick 0", "Pleb click Open Player List Menu");
        assertTrue(out.contains("[Pleb chat] You do not have permission to run /rpsTEST actions.\n"));
        assertTrue(screen(out, "Pleb").contains("<RPS Test Hub>"));
    }

    @Test
    void hubDebugMatchPlaysAgainstDebugBot() throws Exception {
        TestGame game = new TestGame();
        // The debug match menu skips the roster and opens a solo match against Debug Bot.
        String out = game.run("join Orin op", "Orin /rpsTEST", "Orin click Open Debug Match Menu");
        assertTrue(screen(out, "Orin").contains("<RPS Match>") && screen(out, "Orin").contains("| Solo Mode |"));
        out = game.run("Orin click Paper", "Orin click Skip");
        assertTrue(screen(out, "Orin").contains("| Opponent: Debug Bot |") && screen(out, "Orin").contains("| You: Paper |"));
    }

    @Test
    void hubMp4MenuPlaysAnExtractedClipThenADebugResult() throws Exception {
        TestGame game = new TestGame();
        String out = game.run("join Oona op", "Oona /rpsTEST", "Oona click Open MP4 Menu");
        // The menu lists the six clip files in name order, followed by a Back button.
        assertTrue(screen(out, "Oona").contains("| [PaperVSPaper.mp4] | [PaperVSRock.mp4] | [RockVSRock.mp4] | [RockVSScissors.mp4] | [ScissorsVSPaper.mp4] | [ScissorsVSScissors.mp4] | [Back] |"));
        out = game.run("Oona click ScissorsVSPaper.mp4");
        assertTrue(screen(out, "Oona").endsWith("<MP4 Preview> | [Skip] | MP4 Preview | Playing ScissorsVSPaper.mp4 | (video frame)"));
        // Choosing a clip writes it into the game folder, under rockpaperscissors/mp4, before it
        // plays.
        assertTrue(Files.size(TestGame.GAME_DIR.resolve("rockpaperscissors/mp4/ScissorsVSPaper.mp4")) > 0);
        out = game.run("wait 0.8", "Oona resize 854 480", "wait 0.4");
        // With no Skip, the preview ends after 1.2 seconds and shows a debug result built from the
        // file name. Scissors beats Paper, and the player is labelled "You" against "Debug
        // Opponent".
        assertTrue(screen(out, "Oona").contains("| Opponent: Debug Opponent | You has won the game | You: Scissors | Opponent: Paper |"));
        // Here, pressing esc during a RockVSRock preview also goes to the result screen, which
        // shows a tie.
        out = game.run("Oona click Exit Match", "Oona /rpsTEST", "Oona click Open MP4 Menu", "Oona click RockVSRock.mp4", "Oona esc");
        assertTrue(screen(out, "Oona").contains("| Opponent: Debug Opponent | It is a tie | You: Rock | Opponent: Rock |"));
    }

    @Test
    void hubLogsMenuShowsTheLogAndTheSelfTestResult() throws Exception {
        TestGame game = new TestGame();
        String out = game.run("join Olga op", "Olga /rpsTEST", "Olga click Open Logs Menu");
        // The logs menu shows the self-test panel and lines with the mod's log prefix.
        assertTrue(screen(out, "Olga").contains("| Logs Self-Test | ") && screen(out, "Olga").contains("[Rock Paper Scissors logs]"));
        out = game.run("Olga click Start Logs");
        // Run as an operator player, the self-test passes all five checks.
        assertTrue(screen(out, "Olga").endsWith("| ---- | Self-test result: passed=5, failed=0"));
    }

    @Test
    void everyMessageGoesToTheChannelAndTheLogFile() throws Exception {
        TestGame game = new TestGame();
        // The captured lines are read on the test thread after run returns, while the appender
        // adds to them from whatever thread the mod logs on.
        List<String> seen = new CopyOnWriteArrayList<>();
        AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // Each captured line is the marker name, a space and the formatted message, so the
                // check below also proves the RPS_LOGS marker is used.
                seen.add(event.getMarker().getName() + " " + event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        Logger channel = (Logger) LogManager.getLogger(RpsDebugLogger.CHANNEL_NAME);
        // The channel's current level is saved so the finally block can put it back for later
        // tests.
        Level level = channel.getLevel();
        Configurator.setLevel(RpsDebugLogger.CHANNEL_NAME, Level.INFO);
        // Turning off additivity keeps the captured events from also going to parent appenders
        // while the capture is on.
        channel.setAdditive(false);
        channel.addAppender(appender);
        // The finally block removes the appender and restores the channel even if run throws.
        try {
            game.run("join Lou", "Lou /rockpaperscissorsshoot");
        } finally {
            channel.removeAppender(appender);
            channel.setAdditive(true);
            Configurator.setLevel(RpsDebugLogger.CHANNEL_NAME, level);
        }
        // The count of 2 is Lou plus Nano Bot.
        String line = "[Rock Paper Scissors logs] Opened player menu for Lou (debugMode=false, totalEntries=2).";
        assertTrue(seen.contains("RPS_LOGS " + line));
        // The same line must also reach the log file, written at INFO level and ending with the
        // platform's line separator.
        assertTrue(TestGame.log().contains(" [INFO] " + line + System.lineSeparator()));
    }
}
