/*
 * Keeps colour, underline and click only; the game's Style holds more.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft's Style (class_2583): colour, underline and click event.
 */
public record class_2583(class_124 color, boolean underlined, class_2558 clickEvent) {
    static final class_2583 EMPTY = new class_2583(null, false, null);

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, this.underlined, this.clickEvent);
    }

    public class_2583 method_30938(boolean underlined) {
        return new class_2583(this.color, underlined, this.clickEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(this.color, this.underlined, clickEvent);
    }
}
