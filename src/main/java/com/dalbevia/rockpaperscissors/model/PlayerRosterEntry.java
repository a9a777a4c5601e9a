package com.dalbevia.rockpaperscissors.model;

import java.util.UUID;

/** Snapshot entry for menu display. */
public record PlayerRosterEntry(UUID uuid, String name, boolean online) {
}
