/*
 * These tests move the clock forward with "wait" lines to cover both timed paths: a round that
 * runs out while one player has not picked, and an invite no one accepts.
 */
package com.dalbevia.rockpaperscissors;

import static com.dalbevia.rockpaperscissors.TestGame.screen;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The two jobs that wait on the clock: the 15 s round timer and the 60 s invite expiry.
 */
class TimersTest {
    @Test
    void roundTimesOutWithARandomMoveForWhoeverDidNotPick() throws Exception {
        TestGame game = new TestGame();
        game.match("Ola", "Pat");
        String out = game.run("Pat click Paper", "wait 1.1");
        // After 1.1 seconds the timer shows 14s. Pat's move is locked, and Ola still has to pick.
        assertTrue(screen(out, "Ola").contains("| Time left: 14s | You: Waiting | Opponent: Locked | Pick your move"));
        // This brings the total to 15.1 seconds, past the 15-second round, so the round is over
        // and playback has started.
        out = game.run("wait 14");
        assertTrue(screen(out, "Ola").contains("<RPS Playback>"));
        out = game.run("wait 1.5");
        assertTrue(screen(out, "Ola").contains(" | Opponent: Paper | Press Try Again for a rematch."));
        // Ola's move is random, so only Pat's own move is checked on Pat's screen.
        assertTrue(screen(out, "Pat").contains(" | You: Paper | Opponent: "));
        String log = TestGame.log();
        // The log shows a random pick only for the player who did not choose.
        assertTrue(log.contains("Timeout random choice for Ola -> "));
        assertFalse(log.contains("Timeout random choice for Pat -> "));
        // Playback may close either because the clip reached its end state or because its duration
        // ran out, so the check accepts either reason.
        assertTrue(log.matches("(?s).*Playback close reason=(terminal-state-ENDED|duration-reached) .*"));
    }

    @Test
    void inviteExpiresAfterSixtySecondsForBothSides() throws Exception {
        TestGame game = new TestGame();
        game.run("join Xan", "join Yul", "Xan /rockpaperscissorsshoot", "Xan click Yul");
        // 61 seconds is just past the 60-second invite expiry, and both sides get a chat message.
        String out = game.run("wait 61");
        assertTrue(out.contains("[Xan chat] Invite to Yul expired.\n"));
        assertTrue(out.contains("[Yul chat] Invite from Xan expired.\n"));
    }
}
