package net.minecraft;

/**
 * Stand-in for Minecraft's TextRenderer (class_327): every character is 6 px wide.
 */
public class class_327 {
    public String method_27523(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }

    public int width(String text) {
        return text.length() * 6;
    }
}
