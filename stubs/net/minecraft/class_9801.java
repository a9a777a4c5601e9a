package net.minecraft;

/**
 * Stand-in for Minecraft's BuiltBuffer (class_9801): how many vertices were built.
 */
public record class_9801(int vertexCount) {
}
