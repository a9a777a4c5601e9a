package net.minecraft;

/**
 * Stand-in for Minecraft's Entity (class_1297): the type of a command source's entity.
 */
public abstract class class_1297 {
}
