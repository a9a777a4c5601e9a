/*
 * Runs two-player rock-paper-scissors matches, with all state held in one shared instance whose
 * public methods are synchronized on it. An invite from sendInvite is indexed by both inviter and
 * target. acceptInvite turns it into an ActiveMatch stored under both player UUIDs and starts a
 * round. Moves arrive through submitMove, and onServerTick broadcasts the countdown, fills in
 * random moves once the 15-second deadline passes and resolves the round; after a result, both
 * players must call requestRematch before beginRound runs again. leaveMatch, onDisconnect and the
 * tick's offline check tear matches down, and expired invites are purged at the start of
 * sendInvite, acceptInvite and each tick.
 */
package com.dalbevia.rockpaperscissors.service;

import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.model.RpsMove;
import com.dalbevia.rockpaperscissors.model.RpsSpecialPlayers;
import com.dalbevia.rockpaperscissors.network.RpsNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

public final class RpsMatchService {
	/**
	 * Invites whose age is strictly greater than this are dropped by clearExpiredInvites.
	 */
	private static final long INVITE_TIMEOUT_MS = 60_000L;
    private static final int ROUND_DURATION_SECONDS = 15;
    private static final long ROUND_DURATION_MS = ROUND_DURATION_SECONDS * 1000L;

	private static final RpsMatchService INSTANCE = new RpsMatchService();

    /**
     * Both maps hold the same PendingInvite objects. pendingByInviter is the primary index, and
     * pendingByTarget is rebuilt from it whenever expired invites are cleared.
     */
    private final Map<UUID, PendingInvite> pendingByInviter = new HashMap<>();
    private final Map<UUID, PendingInvite> pendingByTarget = new HashMap<>();
    /**
     * Each ActiveMatch is stored under both of its players' UUIDs, so a consistent map always has
     * an even size.
     */
    private final Map<UUID, ActiveMatch> matchByPlayer = new HashMap<>();
	private final class_5819 random = class_5819.method_43047();

    private RpsMatchService() {
    }

    public static RpsMatchService get() {
        return INSTANCE;
    }

	public synchronized void sendInvite(class_3222 inviter, UUID targetUuid) {
        clearExpiredInvites(inviter.field_13995);

		// Self-invites are rejected first, which keeps a match's two UUIDs distinct so that it
		// gets two separate map entries.
		if (inviter.method_5667().equals(targetUuid)) {
			inviter.method_43496(class_2561.method_43470("You can not invite yourself."));
            return;
        }

        if (isBusy(inviter.method_5667())) {
            inviter.method_43496(class_2561.method_43470("You are already in a match or pending invite."));
            return;
        }

		// A target matching isNanoBot only opens the match screen in singleplayer mode. Nothing is
		// stored here, so the inviter is not marked busy and no round timer runs in this service.
		if (RpsSpecialPlayers.isNanoBot(targetUuid)) {
			RpsNetwork.sendOpenMatchScreen(inviter, RpsSpecialPlayers.NANO_BOT_NAME, true);
			inviter.method_43496(class_2561.method_43470("Starting singleplayer match vs Nano Bot."));
			RpsDebugLogger.info("{} started singleplayer match vs {}.", inviter.method_7334().getName(), RpsSpecialPlayers.NANO_BOT_NAME);
			return;
		}

		// Only a UUID that method_14602 resolves to a non-null player can be invited; a null
		// result is reported as offline.
		class_3222 target = inviter.field_13995.method_3760().method_14602(targetUuid);
        if (target == null) {
			inviter.method_43496(class_2561.method_43470("Player is offline can not send invite"));
            return;
        }

        if (isBusy(targetUuid)) {
            inviter.method_43496(class_2561.method_43470("That player is already busy with another match request."));
            return;
        }

        PendingInvite invite = new PendingInvite(
                inviter.method_5667(),
                inviter.method_7334().getName(),
                targetUuid,
                target.method_7334().getName(),
                System.currentTimeMillis()
        );

        // Both indexes are written together so removeInvite, onDisconnect and the expiry pass can
        // find the invite from either side.
        pendingByInviter.put(inviter.method_5667(), invite);
        pendingByTarget.put(targetUuid, invite);

		inviter.method_43496(class_2561.method_43470("Player Invited Waiting For Join"));
		target.method_43496(buildInviteMessage(inviter));
        RpsDebugLogger.info("Invite created {} -> {}.", inviter.method_7334().getName(), target.method_7334().getName());
    }

    public synchronized void acceptInvite(class_3222 invited, UUID inviterUuid) {
        clearExpiredInvites(invited.field_13995);

        // Looked up by the accepting player's UUID, and the stored inviter must equal the one in
        // the request, so a request naming any other inviter is refused.
        PendingInvite invite = pendingByTarget.get(invited.method_5667());
        if (invite == null || !invite.inviterUuid.equals(inviterUuid)) {
			invited.method_43496(class_2561.method_43470("That invite is no longer available."));
            return;
        }

        class_3222 inviter = invited.field_13995.method_3760().method_14602(inviterUuid);
        if (inviter == null) {
			removeInvite(invite);
			invited.method_43496(class_2561.method_43470("Inviter is offline now."));
            return;
        }

        // The invite is removed before the busy check. Otherwise both players would still count as
        // busy through this invite and every accept would fail.
        removeInvite(invite);

        if (isBusy(invited.method_5667()) || isBusy(inviterUuid)) {
			invited.method_43496(class_2561.method_43470("Unable to join. One player is busy now."));
			inviter.method_43496(class_2561.method_43470("Invite expired because one player is busy."));
            return;
        }

        // The first argument becomes playerA, so the inviter is always side A and the accepting
        // player side B.
        ActiveMatch match = new ActiveMatch(inviter, invited);
        matchByPlayer.put(match.playerA, match);
        matchByPlayer.put(match.playerB, match);
        beginRound(match, invited.field_13995);

		inviter.method_43496(class_2561.method_43470("Match started vs " + invited.method_7334().getName()));
		invited.method_43496(class_2561.method_43470("Match started vs " + inviter.method_7334().getName()));
        RpsDebugLogger.info("Match started {} vs {}.", inviter.method_7334().getName(), invited.method_7334().getName());
    }

    public synchronized void submitMove(class_3222 player, RpsMove move) {
        ActiveMatch match = matchByPlayer.get(player.method_5667());
        if (match == null) {
			player.method_43496(class_2561.method_43470("You are not in an active RPS match."));
            return;
        }

        // Moves are refused while the round is resolved, that is, from the result until both
        // players press Try Again.
        if (match.roundResolved) {
			player.method_43496(class_2561.method_43470("Round already finished. Use Try Again or Exit Match."));
            return;
        }

        // Each side may lock one move per round, and that move stays until beginRound clears it.
        if (match.playerA.equals(player.method_5667())) {
            if (match.moveA != null) {
				player.method_43496(class_2561.method_43470("Your choice is already locked."));
                return;
            }
            match.moveA = move;
        } else if (match.playerB.equals(player.method_5667())) {
            if (match.moveB != null) {
				player.method_43496(class_2561.method_43470("Your choice is already locked."));
                return;
            }
            match.moveB = move;
        } else {
			player.method_43496(class_2561.method_43470("You are not part of this match."));
            return;
        }

        // sendMatchState receives only whether each side has locked a move, not the moves
        // themselves.
        sendMatchStateToPlayers(match, player.field_13995);
        RpsDebugLogger.info("{} selected {}.", player.method_7334().getName(), move.name());

        // When the second move arrives, the round resolves at once instead of waiting for the
        // deadline.
        if (match.moveA != null && match.moveB != null) {
            resolveRound(match, player.field_13995, false);
        }
    }

    public synchronized void requestRematch(class_3222 player) {
        ActiveMatch match = matchByPlayer.get(player.method_5667());
        if (match == null) {
			player.method_43496(class_2561.method_43470("You are not in an active RPS match."));
            return;
        }

        // Try Again counts only after a result. While a round runs, the flags stay as beginRound
        // cleared them.
        if (!match.roundResolved) {
			player.method_43496(class_2561.method_43470("Round is still running."));
            return;
        }

        if (match.playerA.equals(player.method_5667())) {
            if (match.rematchA) {
				player.method_43496(class_2561.method_43470("You already clicked Try Again."));
                return;
            }
            match.rematchA = true;
        } else if (match.playerB.equals(player.method_5667())) {
            if (match.rematchB) {
				player.method_43496(class_2561.method_43470("You already clicked Try Again."));
                return;
            }
            match.rematchB = true;
        } else {
			player.method_43496(class_2561.method_43470("You are not part of this match."));
            return;
        }

        // The opponent may be offline, in which case only the requester gets messages.
        class_3222 other = player.field_13995.method_3760().method_14602(match.playerA.equals(player.method_5667())
                ? match.playerB
                : match.playerA);

        String playerName = player.method_7334().getName();
        RpsNetwork.sendRematchStatus(player, "Waiting for the other player to click Try Again...", true);
		player.method_43496(class_2561.method_43470("Waiting for the other player to click Try Again..."));

        if (other != null) {
			other.method_43496(class_2561.method_43470(playerName + " clicked Try Again. Press Try Again to rematch."));
            RpsNetwork.sendRematchStatus(other, playerName + " clicked Try Again. Press Try Again to rematch.", false);
        }

        // Both flags set starts the next round. beginRound clears them, so each rematch needs two
        // new clicks.
        if (match.rematchA && match.rematchB) {
            beginRound(match, player.field_13995);
            class_3222 playerA = player.field_13995.method_3760().method_14602(match.playerA);
            class_3222 playerB = player.field_13995.method_3760().method_14602(match.playerB);
            if (playerA != null) {
				playerA.method_43496(class_2561.method_43470("Rematch started."));
            }
            if (playerB != null) {
				playerB.method_43496(class_2561.method_43470("Rematch started."));
            }
        }
    }

    public synchronized void leaveMatch(class_3222 leaver) {
        ActiveMatch match = matchByPlayer.get(leaver.method_5667());
        if (match == null) {
			leaver.method_43496(class_2561.method_43470("You are not in a match."));
            return;
        }

        UUID otherUuid = match.playerA.equals(leaver.method_5667()) ? match.playerB : match.playerA;
        String leaverName = leaver.method_7334().getName();
        // Both map entries go at once, so the opponent is no longer in a match either and is free
        // for new invites.
        removeMatch(match);

        RpsNetwork.sendCloseMatchScreen(leaver);
        leaver.method_43496(class_2561.method_43470("You have successfully exited the match"));

        class_3222 other = leaver.field_13995.method_3760().method_14602(otherUuid);
        if (other != null) {
            RpsNetwork.sendCloseMatchScreen(other);
			other.method_43496(class_2561.method_43470(leaverName + " has left the match"));
        }

        RpsDebugLogger.info("{} left active match.", leaverName);
    }

    public synchronized void onDisconnect(class_3222 player) {
        // Each invite role is checked in turn. Removing from one index also removes the
        // counterpart entry, so both maps keep the same size.
        PendingInvite asInviter = pendingByInviter.remove(player.method_5667());
        if (asInviter != null) {
            pendingByTarget.remove(asInviter.targetUuid);
            class_3222 target = player.field_13995.method_3760().method_14602(asInviter.targetUuid);
            if (target != null) {
                target.method_43496(class_2561.method_43470(asInviter.inviterName + " has left before the invite was accepted."));
            }
        }

        PendingInvite asTarget = pendingByTarget.remove(player.method_5667());
        if (asTarget != null) {
            pendingByInviter.remove(asTarget.inviterUuid);
            class_3222 inviter = player.field_13995.method_3760().method_14602(asTarget.inviterUuid);
            if (inviter != null) {
                inviter.method_43496(class_2561.method_43470(asTarget.targetName + " has left before accepting your invite."));
            }
        }

        // Unlike leaveMatch, nothing is sent to the departing player; only the remaining
        // opponent's screen is closed.
        ActiveMatch match = matchByPlayer.get(player.method_5667());
        if (match == null) {
            return;
        }

        UUID otherUuid = match.playerA.equals(player.method_5667()) ? match.playerB : match.playerA;
        removeMatch(match);

        class_3222 other = player.field_13995.method_3760().method_14602(otherUuid);
        if (other != null) {
            RpsNetwork.sendCloseMatchScreen(other);
			other.method_43496(class_2561.method_43470(player.method_7334().getName() + " has left the match"));
        }
    }

	public synchronized void onServerTick(MinecraftServer server) {
        clearExpiredInvites(server);

        long now = System.currentTimeMillis();
        // Copying into a set collapses the two map entries of each match into one, since
        // ActiveMatch keeps identity equality. It also lets removeMatch change the map inside the
        // loop without disturbing the iteration.
        Set<ActiveMatch> uniqueMatches = new HashSet<>(matchByPlayer.values());

        for (ActiveMatch match : uniqueMatches) {
            // Resolved rounds wait for Try Again with no timer, so here they are neither broadcast
            // nor checked for offline players.
            if (match.roundResolved) {
                continue;
            }

            class_3222 playerA = server.method_3760().method_14602(match.playerA);
            class_3222 playerB = server.method_3760().method_14602(match.playerB);
            // If either player cannot be found, the one still present, if any, gets its screen
            // closed and the match is removed.
            if (playerA == null || playerB == null) {
				if (playerA != null) {
					RpsNetwork.sendCloseMatchScreen(playerA);
					playerA.method_43496(class_2561.method_43470(match.nameB + " has left the match"));
				}
				if (playerB != null) {
					RpsNetwork.sendCloseMatchScreen(playerB);
					playerB.method_43496(class_2561.method_43470(match.nameA + " has left the match"));
				}
				removeMatch(match);
				continue;
            }

			int secondsRemaining = remainingSeconds(now, match.roundDeadlineMs);
            // The state is resent only when the whole-second value changes, so ticks within the
            // same second send nothing. The -1 set by beginRound forces a send on the first tick.
            if (secondsRemaining != match.lastBroadcastSeconds) {
                match.lastBroadcastSeconds = secondsRemaining;
                sendMatchStateToPlayers(match, server);
            }

            // Players who did not choose before the deadline get a random move.
            if (now >= match.roundDeadlineMs) {
                // Only a missing side gets a random move; a move locked earlier is kept.
                if (match.moveA == null) {
                    match.moveA = randomMove();
                    RpsDebugLogger.info("Timeout random choice for {} -> {}.", match.nameA, match.moveA);
                }
                if (match.moveB == null) {
                    match.moveB = randomMove();
                    RpsDebugLogger.info("Timeout random choice for {} -> {}.", match.nameB, match.moveB);
                }
                // forcedByTimeout only affects the debug log line.
                resolveRound(match, server, true);
            }
        }
    }

    public synchronized boolean debugStateIsConsistent() {
        // Compares sizes only: the two invite indexes must match and the match entries must be
        // even, as they are when every match has exactly its two entries.
        if (pendingByInviter.size() != pendingByTarget.size()) {
            return false;
        }
        return matchByPlayer.size() % 2 == 0;
    }

    public synchronized int debugPendingInviteCount() {
        return pendingByInviter.size();
    }

    public synchronized int debugActivePlayerEntryCount() {
        return matchByPlayer.size();
    }

	/**
	 * Resets the round fields in place on the same ActiveMatch, so roundNumber keeps counting: the
	 * first round after acceptInvite is 1 and the first rematch is 2.
	 */
	private void beginRound(ActiveMatch match, MinecraftServer server) {
        match.roundResolved = false;
        match.rematchA = false;
        match.rematchB = false;
        match.moveA = null;
        match.moveB = null;
		// Started at 100,000 ms, the deadline is 115,000 ms.
		match.roundDeadlineMs = System.currentTimeMillis() + ROUND_DURATION_MS;
        match.lastBroadcastSeconds = -1;
        match.roundNumber++;

        class_3222 playerA = server.method_3760().method_14602(match.playerA);
        class_3222 playerB = server.method_3760().method_14602(match.playerB);
        // If either player cannot be found, the match is removed before any screen opens.
        if (playerA == null || playerB == null) {
			if (playerA != null) {
				RpsNetwork.sendCloseMatchScreen(playerA);
				playerA.method_43496(class_2561.method_43470(match.nameB + " has left the match"));
			}
			if (playerB != null) {
				RpsNetwork.sendCloseMatchScreen(playerB);
				playerB.method_43496(class_2561.method_43470(match.nameA + " has left the match"));
			}
			removeMatch(match);
            return;
        }

		RpsNetwork.sendOpenMatchScreen(playerA, match.nameB, false);
		RpsNetwork.sendOpenMatchScreen(playerB, match.nameA, false);
        sendMatchStateToPlayers(match, server);
        RpsDebugLogger.info("Round {} started {} vs {}.", match.roundNumber, match.nameA, match.nameB);
    }

	private void resolveRound(ActiveMatch match, MinecraftServer server, boolean forcedByTimeout) {
        // Once roundResolved is set, further calls return here until beginRound clears it, so a
        // round is never resolved twice.
        if (match.roundResolved) {
            return;
        }

        match.roundResolved = true;

        // A null winner means a tie. It is sent as the name "Tie" with the tie flag set and the
        // win flag false for both players.
        UUID winnerUuid = determineWinner(match.playerA, match.moveA, match.playerB, match.moveB);
		String winnerName = winnerUuid == null ? "Tie"
                : winnerUuid.equals(match.playerA) ? match.nameA : match.nameB;

        class_3222 playerA = server.method_3760().method_14602(match.playerA);
        class_3222 playerB = server.method_3760().method_14602(match.playerB);

        if (playerA != null) {
            // Each player receives its own move first and the opponent's second, so the call for B
            // swaps moveA and moveB.
            RpsNetwork.sendMatchResult(playerA, winnerName, winnerUuid != null && winnerUuid.equals(match.playerA),
                    winnerUuid == null,
                    match.moveA, match.moveB);
        }
        if (playerB != null) {
            RpsNetwork.sendMatchResult(playerB, winnerName, winnerUuid != null && winnerUuid.equals(match.playerB),
                    winnerUuid == null,
                    match.moveB, match.moveA);
        }

        RpsDebugLogger.info("Round {} resolved {}({}) vs {}({}) winner={} timeout={}.",
                match.roundNumber,
                match.nameA, match.moveA, match.nameB, match.moveB, winnerName, forcedByTimeout);
    }

    private void sendMatchStateToPlayers(ActiveMatch match, MinecraftServer server) {
        class_3222 playerA = server.method_3760().method_14602(match.playerA);
        class_3222 playerB = server.method_3760().method_14602(match.playerB);

		// Computed once, so both players see the same countdown.
		int secondsRemaining = remainingSeconds(System.currentTimeMillis(), match.roundDeadlineMs);

        if (playerA != null) {
            // The order is own lock first, then the opponent's lock, mirrored for playerB.
            RpsNetwork.sendMatchState(playerA, secondsRemaining, match.moveA != null, match.moveB != null);
        }
        if (playerB != null) {
            RpsNetwork.sendMatchState(playerB, secondsRemaining, match.moveB != null, match.moveA != null);
        }
    }

    // Rounds up to whole seconds, never below zero.
	private int remainingSeconds(long nowMs, long deadlineMs) {
        // With 14,001 ms left this gives (14,001 + 999) / 1000 = 15; exactly 14,000 gives 14; a
        // deadline already past gives 0.
        long msLeft = Math.max(0L, deadlineMs - nowMs);
        return (int) ((msLeft + 999L) / 1000L);
    }

    private RpsMove randomMove() {
        return RpsMove.fromOrdinal(random.method_43048(3));
    }

    private class_5250 buildInviteMessage(class_3222 inviter) {
        String inviterName = inviter.method_7334().getName();
		// Built in three parts so that only the middle "Click Here To Join" text carries the
		// styling. Its class_2558 holds "/rpsaccept " plus the inviter's UUID, the value
		// acceptInvite matches against the stored invite.
		class_5250 message = class_2561.method_43470(inviterName + " Has Invited You To a Rock Paper Scissors Match (");
		message.method_10852(class_2561.method_43470("Click Here To Join")
                .method_27694(style -> style.method_10977(class_124.field_1060).method_30938(true)
						.method_10958(new class_2558(class_2558.class_2559.field_11750,
                                "/rpsaccept " + inviter.method_5667()))));
		message.method_10852(class_2561.method_43470(")."));
        return message;
    }

	private void clearExpiredInvites(MinecraftServer server) {
        long now = System.currentTimeMillis();
		List<PendingInvite> expired = new ArrayList<>();

        // removeIf on the values view deletes from pendingByInviter directly and collects the
        // removed invites for the messages. An invite created at 1,000 ms is kept at 61,000 ms,
        // where the age equals the timeout, and dropped at 61,001 ms.
        pendingByInviter.values().removeIf(candidate -> {
			boolean isExpired = now - candidate.createdAtMs > INVITE_TIMEOUT_MS;
            if (isExpired) {
                expired.add(candidate);
            }
            return isExpired;
        });

        // Rebuild the target index from the remaining invites.
        pendingByTarget.clear();
        // Keyed by target UUID, so this also drops any target entry whose invite is no longer in
        // pendingByInviter.
        for (PendingInvite invite : pendingByInviter.values()) {
            pendingByTarget.put(invite.targetUuid, invite);
        }

        // Expired invites are removed even when server is null; only the messages need it.
        if (server == null || expired.isEmpty()) {
            return;
        }

        for (PendingInvite invite : expired) {
            class_3222 inviter = server.method_3760().method_14602(invite.inviterUuid);
            if (inviter != null) {
				inviter.method_43496(class_2561.method_43470("Invite to " + invite.targetName + " expired."));
            }

            class_3222 target = server.method_3760().method_14602(invite.targetUuid);
            if (target != null) {
				target.method_43496(class_2561.method_43470("Invite from " + invite.inviterName + " expired."));
            }
        }
    }

    /**
     * Busy means being in a match or holding an invite in either role. Checking this before each
     * invite and match keeps every player in at most one of them.
     */
    private boolean isBusy(UUID playerUuid) {
        return matchByPlayer.containsKey(playerUuid)
                || pendingByInviter.containsKey(playerUuid)
                || pendingByTarget.containsKey(playerUuid);
    }

    private void removeInvite(PendingInvite invite) {
        pendingByInviter.remove(invite.inviterUuid);
        pendingByTarget.remove(invite.targetUuid);
    }

    private void removeMatch(ActiveMatch match) {
        matchByPlayer.remove(match.playerA);
        matchByPlayer.remove(match.playerB);
    }

    private UUID determineWinner(UUID playerA, RpsMove moveA, UUID playerB, RpsMove moveB) {
		// Null moves are logged and treated as a tie. Otherwise equal moves tie, and RpsMove.beats
		// decides between different ones.
		if (moveA == null || moveB == null) {
            RpsDebugLogger.warn("Winner check encountered null move(s): A={}, B={}", moveA, moveB);
            return null;
        }
        if (moveA == moveB) {
            return null;
        }
        return moveA.beats(moveB) ? playerA : playerB;
    }

    /**
     * Holds one invite's data, all fixed at creation. createdAtMs is a wall-clock time from
     * System.currentTimeMillis, compared against INVITE_TIMEOUT_MS.
     */
    private static final class PendingInvite {
        private final UUID inviterUuid;
        private final String inviterName;
        private final UUID targetUuid;
        private final String targetName;
        private final long createdAtMs;

        private PendingInvite(UUID inviterUuid, String inviterName, UUID targetUuid, String targetName, long createdAtMs) {
            this.inviterUuid = inviterUuid;
            this.inviterName = inviterName;
            this.targetUuid = targetUuid;
            this.targetName = targetName;
            this.createdAtMs = createdAtMs;
        }
    }

    /**
     * UUIDs and names are captured when the match is created, so messages can still name a player
     * who has gone offline. The remaining fields change from round to round.
     */
    private static final class ActiveMatch {
        private final UUID playerA;
        private final String nameA;
        private final UUID playerB;
        private final String nameB;

        /**
         * Null until that side locks a move or the deadline assigns a random one.
         */
        private RpsMove moveA;
        private RpsMove moveB;
        private boolean roundResolved;
        private boolean rematchA;
        private boolean rematchB;
        private long roundDeadlineMs;
        /**
         * -1 never equals a remainingSeconds result, so the next tick always broadcasts.
         */
        private int lastBroadcastSeconds = -1;
        private int roundNumber;

		private ActiveMatch(class_3222 playerA, class_3222 playerB) {
			this.playerA = playerA.method_5667();
			this.nameA = playerA.method_7334().getName();
			this.playerB = playerB.method_5667();
			this.nameB = playerB.method_7334().getName();
        }
    }
}
