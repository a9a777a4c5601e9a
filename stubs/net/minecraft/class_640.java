package net.minecraft;

/**
 * Stand-in for Minecraft's PlayerListEntry (class_640): a listed player's skin.
 */
public class class_640 {
    private final class_8685 skinTextures;

    class_640(class_8685 skinTextures) {
        this.skinTextures = skinTextures;
    }

    public class_8685 method_52810() {
        return this.skinTextures;
    }
}
