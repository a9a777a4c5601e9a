package net.minecraft;

/**
 * Stand-in for Minecraft's CommandRegistryAccess (class_7157): only a type here, the host passes
 * none.
 */
public interface class_7157 {
}
