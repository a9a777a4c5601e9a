package net.minecraft;

/**
 * Stand-in for Minecraft's GameRenderer (class_757): the position-texture shader, which here is
 * only a name.
 */
public final class class_757 {
    private class_757() {
    }

    public static Object method_34542() {
        return "position_tex";
    }
}
