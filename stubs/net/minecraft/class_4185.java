package net.minecraft;

/**
 * Stand-in for Minecraft's ButtonWidget (class_4185), its PressAction (class_4241) and Builder
 * (class_7840). An inactive button ignores clicks.
 */
public class class_4185 {
    public boolean field_22763 = true;
    private class_2561 message;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_4241 onPress;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    void render(class_332 context) {
        context.button(this.message.getString(), this.x + this.width / 2, this.y + this.height / 2, this.field_22763);
    }

    boolean press(double mouseX, double mouseY) {
        if (!this.field_22763 || mouseX < this.x || mouseY < this.y || mouseX >= this.x + this.width || mouseY >= this.y + this.height) {
            return false;
        }
        // No click sound is played here, unlike the game's button, which plays one on a press.
        this.onPress.onPress(this);
        return true;
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Without method_46434 the button is 0 by 0 at 0,0 here; the game's builder defaults to
         * 150 by 20.
         */
        public class_4185 method_46431() {
            return new class_4185(this.message, this.onPress, this.x, this.y, this.width, this.height);
        }
    }
}
