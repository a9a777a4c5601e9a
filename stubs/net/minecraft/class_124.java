package net.minecraft;

/**
 * Stand-in for Minecraft's Formatting (class_124): the colours the mod uses.
 */
public enum class_124 {
    /** green */
    field_1060,
    /** yellow */
    field_1054,
    /** grey */
    field_1068,
    /** red */
    field_1061
}
