package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, one registry a
 * direction, and the receiver each type has on the side it arrives at. transmit is the wire: the
 * payload is encoded to bytes with its codec and decoded back, and an unregistered type fails.
 */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_2540> PLAY_S2C = new PayloadTypeRegistry<>("play s2c");
    private static final PayloadTypeRegistry<class_2540> PLAY_C2S = new PayloadTypeRegistry<>("play c2s");

    private final String direction;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();
    private final Map<class_2960, Object> receivers = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<class_2540> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_2540> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (this.codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered in " + this.direction);
        }
    }

    /** Adds the receiver of a registered type; false when the type already has one. */
    public boolean addReceiver(class_8710.class_9154<?> id, Object handler) {
        if (!this.codecs.containsKey(id.id())) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + id.id() + "\" for " + this.direction);
        }
        return this.receivers.putIfAbsent(id.id(), handler) == null;
    }

    public Object receiver(class_8710 payload) {
        return this.receivers.get(payload.method_56479().id());
    }

    @SuppressWarnings("unchecked")
    public class_8710 transmit(class_8710 payload, B buf) {
        class_9139<? super B, class_8710> codec = (class_9139<? super B, class_8710>) this.codecs.get(payload.method_56479().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered in " + this.direction);
        }
        codec.encode(buf, payload);
        class_8710 received = codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.method_56479().id() + " was larger than its codec read, " + buf.readableBytes() + " bytes extra");
        }
        return received;
    }
}
