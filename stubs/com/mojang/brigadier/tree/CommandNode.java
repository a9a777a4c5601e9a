package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for Brigadier's CommandNode: a named node, with an argument type unless it is a
 * literal, its requirement, command and children. A child registered again under the same name
 * replaces the old one.
 */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public void setup(Predicate<S> requirement, Command<S> command) {
        this.requirement = requirement;
        this.command = command;
    }

    public void addChild(CommandNode<S> node) {
        this.children.put(node.getName(), node);
    }

    public CommandNode<S> getChild(String name) {
        return this.children.get(name);
    }

    public Collection<CommandNode<S>> getChildren() {
        return this.children.values();
    }

    public String getName() {
        return this.name;
    }

    public ArgumentType<?> getType() {
        return this.type;
    }

    public boolean canUse(S source) {
        return this.requirement.test(source);
    }

    public Command<S> getCommand() {
        return this.command;
    }
}
