package net.minecraft;

import java.util.Random;

/**
 * Stand-in for Minecraft's Random (class_5819).
 */
public interface class_5819 {
    static class_5819 method_43047() {
        return new Random()::nextInt;
    }

    int method_43048(int bound);
}
