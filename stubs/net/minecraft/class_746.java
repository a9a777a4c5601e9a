package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player, whose messages are
 * the client's chat.
 */
public class class_746 {
    private final List<class_2561> messages = new ArrayList<>();

    public void method_43496(class_2561 message) {
        this.messages.add(message);
    }

    public List<class_2561> messages() {
        return this.messages;
    }
}
