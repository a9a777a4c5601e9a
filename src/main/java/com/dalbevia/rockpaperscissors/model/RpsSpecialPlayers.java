package com.dalbevia.rockpaperscissors.model;

import java.util.UUID;

/**
 * Special (non-real-player) opponents for the Rock Paper Scissors match system.
 */
public final class RpsSpecialPlayers {
    /** Fixed fake UUID identifying the Nano Bot entry. */
    public static final UUID NANO_BOT_UUID = UUID.fromString("00000000-0000-0000-0000-000000000042");
    /** Display / username key for the Nano Bot entry. */
    public static final String NANO_BOT_NAME = "Nano Bot";

    private RpsSpecialPlayers() {
    }

    /**
     * Null-safe: the constant is the receiver of equals, so a null uuid returns false instead of
     * throwing.
     */
    public static boolean isNanoBot(UUID uuid) {
        return NANO_BOT_UUID.equals(uuid);
    }
}
