package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen (class_437): client, text renderer and size given on opening,
 * buttons added in init, drawn in render and pressed by a left click over them.
 */
public abstract class class_437 {
    private final class_2561 title;
    private final List<class_4185> buttons = new ArrayList<>();
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 title() {
        return this.title;
    }

    void init(class_310 client, class_327 textRenderer, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        this.buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    /** A resized window: the new size, then init runs again on cleared buttons. */
    public void method_25410(class_310 client, int width, int height) {
        init(client, this.field_22793, width, height);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : this.buttons) {
            button.render(context);
        }
    }

    public void method_25393() {
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25432() {
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        for (class_4185 child : this.buttons) {
            if (child.press(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    protected <T extends class_4185> T method_37063(T child) {
        this.buttons.add(child);
        return child;
    }
}
