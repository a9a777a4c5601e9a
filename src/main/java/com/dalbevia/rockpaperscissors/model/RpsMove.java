package com.dalbevia.rockpaperscissors.model;

import net.minecraft.class_2561;

/**
 * The three moves. Ordinals travel on the wire, so the constant order is part of the protocol.
 */
public enum RpsMove {
    ROCK("Rock"),
    PAPER("Paper"),
    SCISSORS("Scissors");

    private final String displayName;

    RpsMove(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Rock beats scissors, paper beats rock and scissors beats paper.
     */
    public boolean beats(RpsMove other) {
        return switch (this) {
            case ROCK -> other == SCISSORS;
            case PAPER -> other == ROCK;
            case SCISSORS -> other == PAPER;
        };
    }

    /**
     * An ordinal out of range gives the first constant, as RequestTestActionC2SPacket decodes its
     * actions.
     */
    public static RpsMove fromOrdinal(int ordinal) {
        RpsMove[] moves = values();
        return ordinal >= 0 && ordinal < moves.length ? moves[ordinal] : ROCK;
    }

    public class_2561 displayName() {
        return class_2561.method_43470(this.displayName);
    }
}
