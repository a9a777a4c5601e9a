package com.dalbevia.rockpaperscissors.service;

import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.debug.RpsSelfTestRunner;
import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;
import com.dalbevia.rockpaperscissors.network.RpsNetwork;

import java.util.List;

import net.minecraft.class_3222;

/**
 * Shared orchestration for dev/test-oriented actions.
 *
 * <p>Diagnostic output is delegated to {@link RpsDebugLogger}.</p>
 */
public final class RpsTestActionService {
    private RpsTestActionService() {
    }

    /**
     * Opens the in-game player list menu in debug mode.
     */
    public static void openPlayerListMenu(class_3222 player) {
        List<PlayerRosterEntry> entries = PlayerRosterService.collectRoster(player.field_13995);
        // The final true opens the menu in debug mode, and the logged totalEntries is the size of
        // the same list that was sent.
        RpsNetwork.sendOpenPlayerMenu(player, entries, true);
        RpsDebugLogger.info(
            "Opened player menu for {} (debugMode=true, totalEntries={}).",
            player.method_7334().getName(),
            entries.size()
        );
    }

    /**
     * Opens the match screen against the debug bot.
     */
    public static void openDebugMatchMenu(class_3222 player) {
        // The true flag marks this as a debug match against the named bot.
        RpsNetwork.sendOpenMatchScreen(player, "Debug Bot", true);
    }

    /**
     * Runs the self-test from the player's command source and returns its result.
     */
    public static RpsSelfTestRunner.Result runLogsSelfTest(class_3222 player) {
        String actor = player.method_7334().getName();
        // This line is logged before the self-test runs, so it comes ahead of any output the test
        // produces.
        RpsDebugLogger.info("Manual /rpsTEST logs call from {}.", actor);
        return RpsSelfTestRunner.run(player.method_5671());
    }
}
