package net.minecraft;

/**
 * Stand-in for Minecraft's Text (class_2561): the literal factory and the whole string.
 */
public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** The text with all its siblings, without formatting. */
    String getString();
}
