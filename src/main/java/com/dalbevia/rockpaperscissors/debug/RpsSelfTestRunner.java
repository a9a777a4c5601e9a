/*
 * Runs five independent checks against live server state and returns how many passed and failed,
 * along with every log line it emitted. Each check is a Supplier<Boolean> handed to runCheck,
 * which logs progress, turns exceptions into failures and reports the outcome. run tallies those
 * results in order, and logLine both collects each line for the Result and sends it to
 * RpsDebugLogger.
 */
package com.dalbevia.rockpaperscissors.debug;

import com.mojang.brigadier.tree.RootCommandNode;
import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;
import com.dalbevia.rockpaperscissors.model.RpsMove;
import com.dalbevia.rockpaperscissors.network.RpsNetwork;
import com.dalbevia.rockpaperscissors.service.PlayerRosterService;
import com.dalbevia.rockpaperscissors.service.RpsMatchService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class RpsSelfTestRunner {
    private RpsSelfTestRunner() {
    }

    public static Result run(class_2168 source) {
        List<String> lines = new ArrayList<>();

        logLine(lines, "info starting solo debug self-test run");

        int passed = 0;
        int failed = 0;

        if (runCheck("network channel initialization", RpsNetwork::isInitializedForDebug, lines)) {
            passed++;
        } else {
            failed++;
        }

        if (runCheck("command registration", () -> {
            // The three literals match the names registered in RpsCommands, so renaming a command
            // there without updating this list makes the check fail.
            RootCommandNode<class_2168> root = source.method_9211().method_3734().method_9235().getRoot();
            return root.getChild("rockpaperscissorsshoot") != null
                && root.getChild("rpsTEST") != null
                && root.getChild("rpsaccept") != null;
        }, lines)) {
            passed++;
        } else {
            failed++;
        }

        if (runCheck("player roster build", () -> {
            List<PlayerRosterEntry> roster = PlayerRosterService.collectRoster(source.method_9211());
            if (roster == null) {
                return false;
            }
            Set<UUID> uuids = new HashSet<>();
            for (PlayerRosterEntry entry : roster) {
                // An entry fails on a null value, a null or blank name, or a UUID already seen;
                // HashSet.add returning false marks the duplicate.
                if (entry == null || entry.uuid() == null || entry.name() == null || entry.name().isBlank()) {
                    return false;
                }
                if (!uuids.add(entry.uuid())) {
                    return false;
                }
            }
            // When a player runs the check, that player must appear in the roster; from a
            // non-player source the structural checks alone decide.
            if (source.method_9228() instanceof class_3222 player) {
                return roster.stream().anyMatch(entry -> entry.uuid().equals(player.method_5667()));
            }
            return true;
        }, lines)) {
            passed++;
        } else {
            failed++;
        }

        if (runCheck("rps winner matrix (9 cases)", RpsSelfTestRunner::checkWinnerMatrix, lines)) {
            passed++;
        } else {
            failed++;
        }

        if (runCheck("match service state consistency", () -> {
            var service = RpsMatchService.get();
            if (!service.debugStateIsConsistent()) {
                return false;
            }
            // The count checks only guard against negative values; the consistency check above
            // does the real work.
            return service.debugPendingInviteCount() >= 0 && service.debugActivePlayerEntryCount() >= 0;
        }, lines)) {
            passed++;
        } else {
            failed++;
        }

        logLine(lines, "info solo debug self-test complete (passed=" + passed + ", failed=" + failed + ")");
        return new Result(passed, failed, lines);
    }

    private static boolean runCheck(String thing, Supplier<Boolean> check, List<String> lines) {
        logLine(lines, "info checking if " + thing + " is working");
        // Exceptions from the check, including runtime ones, are logged by simple class name and
        // counted as a failure, so one broken check does not stop the rest.
        try {
            logLine(lines, "info testing " + thing);
            boolean ok = check.get();
            if (ok) {
                logLine(lines, "info " + thing + " succeeded successfully");
                return true;
            }
            logLine(lines, "info " + thing + " failed (returned false)");
            return false;
        } catch (Exception exception) {
            logLine(lines, "info " + thing + " failed (" + exception.getClass().getSimpleName() + ")");
            return false;
        }
    }

    private static void logLine(List<String> lines, String line) {
        lines.add(line);
        RpsDebugLogger.info(line);
    }

    private static boolean checkWinnerMatrix() {
        int ties = 0;
        int decisive = 0;
        // Every ordered pair of moves is tested: equal moves must beat neither way, and unequal
        // moves must win exactly one way. With three moves that gives 9 pairs, 3 ties and 6
        // decisive, and the final count check fails if RpsMove has any other number of values.
        for (RpsMove left : RpsMove.values()) {
            for (RpsMove right : RpsMove.values()) {
                boolean leftBeats = left.beats(right);
                boolean rightBeats = right.beats(left);
                if (left == right) {
                    if (leftBeats || rightBeats) {
                        return false;
                    }
                    ties++;
                } else {
                    if (leftBeats == rightBeats) {
                        return false;
                    }
                    decisive++;
                }
            }
        }
        return ties == 3 && decisive == 6;
    }

    public record Result(int passed, int failed, List<String> lines) {
    }
}
