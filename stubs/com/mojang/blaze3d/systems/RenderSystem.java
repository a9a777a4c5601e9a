package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's RenderSystem: there is no GPU here, so only the bound shader texture is
 * kept, for the draw that follows.
 */
public final class RenderSystem {
    private static int shaderTexture;

    private RenderSystem() {
    }

    public static void setShader(Supplier<?> shader) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderTexture(int unit, int textureId) {
        shaderTexture = textureId;
    }

    public static int getShaderTexture(int unit) {
        return shaderTexture;
    }
}
