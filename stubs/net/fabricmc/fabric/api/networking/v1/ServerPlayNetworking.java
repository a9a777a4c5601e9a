package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Fabric API's ServerPlayNetworking: server receivers, and send, which puts a payload
 * through its codec and hands it to the player's client.
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.playC2S().addReceiver(type, handler);
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().transmit(payload, new class_2540());
        ClientPlayNetworking.receive(player.networkHandler.client(), received);
    }

    /** The server end of the wire: a payload from this player's client reaches its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) PayloadTypeRegistry.playC2S().receiver(payload);
        if (handler != null) {
            handler.receive(payload, new PlayerContext(player));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }

    private record PlayerContext(class_3222 player) implements Context {
        @Override
        public MinecraftServer server() {
            return this.player.field_13995;
        }
    }
}
