package net.minecraft;

/**
 * Stand-in for Minecraft's VertexFormat (class_293) and its DrawMode (class_5596).
 */
public class class_293 {
    public enum class_5596 {
        /** quads */
        field_27382
    }
}
