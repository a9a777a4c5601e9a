package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's BufferRenderer (class_286): a draw records the bound texture id, which
 * the host reads as a drawn video frame.
 */
public final class class_286 {
    public static final List<Integer> DRAWN_TEXTURES = new ArrayList<>();

    private class_286() {
    }

    public static void method_43433(class_9801 buffer) {
        if (buffer.vertexCount() > 0) {
            DRAWN_TEXTURES.add(RenderSystem.getShaderTexture(0));
        }
    }
}
