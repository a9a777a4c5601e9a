package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client end of the
 * connection, and the player list of the online players.
 */
public class class_634 {
    private final class_3244 connection;

    class_634(class_3244 connection) {
        this.connection = connection;
    }

    public class_3244 connection() {
        return this.connection;
    }

    public class_640 method_2871(UUID uuid) {
        if (this.connection.method_32311().field_13995.method_3760().method_14602(uuid) == null) {
            return null;
        }
        return new class_640(class_1068.method_4648(uuid));
    }
}
