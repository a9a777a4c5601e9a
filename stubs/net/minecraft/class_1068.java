package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's DefaultSkinHelper (class_1068): every player gets the default skin.
 */
public final class class_1068 {
    private class_1068() {
    }

    public static class_8685 method_4648(UUID uuid) {
        return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"));
    }
}
