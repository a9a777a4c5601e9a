package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Stand-in for Fabric API's ClientPlayNetworking: client receivers, and send, which puts a payload
 * from the current client through its codec and hands it to that client's player on the server.
 */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.playS2C().addReceiver(type, handler);
    }

    public static void send(class_8710 payload) {
        class_310 client = class_310.method_1551();
        class_8710 received = PayloadTypeRegistry.playC2S().transmit(payload, new class_2540());
        ServerPlayNetworking.receive(client.method_1562().connection().method_32311(), received);
    }

    /** The client end of the wire: a payload for this client reaches its receiver, as the current client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) PayloadTypeRegistry.playS2C().receiver(payload);
        if (handler != null) {
            client.runAsCurrent(() -> handler.receive(payload, () -> client));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
