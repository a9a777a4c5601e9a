package com.mojang.brigadier.tree;

/**
 * Stand-in for Brigadier's LiteralCommandNode: what register returns.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal) {
        super(literal, null);
    }
}
