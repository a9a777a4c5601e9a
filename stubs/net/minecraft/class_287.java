package net.minecraft;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft's BufferBuilder (class_287): counts the vertices given to it.
 */
public class class_287 {
    private int vertexCount;

    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        this.vertexCount++;
        return this;
    }

    public class_287 method_22913(float u, float v) {
        return this;
    }

    public class_9801 method_60800() {
        return new class_9801(this.vertexCount);
    }
}
