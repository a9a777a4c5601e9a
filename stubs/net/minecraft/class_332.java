package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Stand-in for Minecraft's DrawContext (class_332): nothing reaches a screen, but each text,
 * button label and tooltip line is recorded with the point at its middle, and each texture whose
 * file is not in the jar under assets/NAMESPACE/PATH is noted (the game's own, under minecraft,
 * are taken as present).
 */
public class class_332 {
    private final List<Drawn> drawn = new ArrayList<>();
    private final List<class_2960> missingTextures = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        this.drawn.add(new Drawn(text, text, centerX, y + 4));
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int width = textRenderer.width(text);
        this.drawn.add(new Drawn(text, text, x + width / 2, y + 4));
        return x + width;
    }

    public void method_51437(class_327 textRenderer, List<class_2561> lines, Optional<?> data, int x, int y) {
        for (class_2561 line : lines) {
            this.drawn.add(new Drawn(line.getString(), "(tooltip) " + line.getString(), x, y));
        }
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        if (!texture.namespace().equals("minecraft") && class_332.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) == null) {
            this.missingTextures.add(texture);
        }
    }

    public class_4587 method_51448() {
        return this.matrices;
    }

    void button(String label, int centerX, int centerY, boolean active) {
        this.drawn.add(new Drawn(label, active ? "[" + label + "]" : "[" + label + " (off)]", centerX, centerY));
    }

    public List<Drawn> drawn() {
        return this.drawn;
    }

    public List<class_2960> missingTextures() {
        return this.missingTextures;
    }

    /** One drawn text: what it says, how the host shows it, and the point at its middle. */
    public record Drawn(String text, String shown, int x, int y) {
    }
}
