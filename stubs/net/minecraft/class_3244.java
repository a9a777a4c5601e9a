package net.minecraft;

/**
 * Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the server end of one player's
 * connection, which knows the client at the other end.
 */
public class class_3244 {
    private final class_3222 player;
    private final class_310 client;

    class_3244(class_3222 player, class_310 client) {
        this.player = player;
        this.client = client;
        client.connect(this);
    }

    public class_3222 method_32311() {
        return this.player;
    }

    public class_310 client() {
        return this.client;
    }
}
