/*
 * Registers three Brigadier commands and routes each to a handler that checks for a player source
 * and then calls a network or service helper. rockpaperscissorsshoot sends the player a
 * roster-backed menu, rpsTEST asks the client to open the test hub, and rpsaccept passes an
 * inviter UUID to RpsMatchService. Handlers return 1 when they act and 0 when the source is not a
 * class_3222 player.
 */
package com.dalbevia.rockpaperscissors.command;

import com.mojang.brigadier.CommandDispatcher;
import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;
import com.dalbevia.rockpaperscissors.network.RpsNetwork;
import com.dalbevia.rockpaperscissors.service.PlayerRosterService;
import com.dalbevia.rockpaperscissors.service.RpsMatchService;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5242;

public final class RpsCommands {
    private RpsCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires filter hides the command from non-player sources, but the handler still
        // rechecks because it needs the typed player binding.
        dispatcher.register(class_2170.method_9247("rockpaperscissorsshoot")
            .requires(source -> source.method_9228() instanceof class_3222)
            .executes(context -> openMenu(context.getSource(), false)));

        // The bare command and its ui child both run openTestUi, so both forms behave the same;
        // access needs source.method_9259(2) to pass.
        dispatcher.register(class_2170.method_9247("rpsTEST")
            .requires(source -> source.method_9259(2))
            .executes(context -> openTestUi(context.getSource()))
            .then(class_2170.method_9247("ui")
                .executes(context -> openTestUi(context.getSource()))));

        dispatcher.register(class_2170.method_9247("rpsaccept")
            .requires(source -> source.method_9228() instanceof class_3222)
            .then(class_2170.method_9244("inviter", class_5242.method_27643())
                .executes(context -> acceptInvite(context.getSource(), class_5242.method_27645(context, "inviter")))));
    }

    /**
     * The only shown caller passes debugMode false, so the feedback message below is skipped on
     * that path; the roster size is logged either way.
     */
    private static int openMenu(class_2168 source, boolean debugMode) {
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Only players can use this command."));
            return 0;
        }

        List<PlayerRosterEntry> roster = PlayerRosterService.collectRoster(source.method_9211());
        RpsNetwork.sendOpenPlayerMenu(player, roster, debugMode);
        RpsDebugLogger.info("Opened player menu for {} (debugMode={}, totalEntries={}).",
            player.method_7334().getName(), debugMode, roster.size());
        if (debugMode) {
            source.method_9226(() -> class_2561.method_43470("Opened RPS test menu."), false);
        }
        return 1;
    }

    private static int openTestUi(class_2168 source) {
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Only players can use this command."));
            return 0;
        }

        // Asks the player's client to open the test hub screen.
        RpsNetwork.sendOpenTestHub(player);
        return 1;
    }

    private static int acceptInvite(class_2168 source, UUID inviterUuid) {
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Only players can use this command."));
            return 0;
        }
        // Returns 1 whatever the service does with the invite, so a rejected or unknown inviter
        // still counts as a command success.
        RpsMatchService.get().acceptInvite(player, inviterUuid);
        return 1;
    }
}
