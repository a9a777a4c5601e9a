package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerPlayerEntity (class_3222): a joined player, its permission level
 * and its connection to its client. Chat goes straight to that client.
 */
public class class_3222 extends class_1297 {
    public final MinecraftServer field_13995;
    public final class_3244 networkHandler;
    private final GameProfile profile;
    private final int permissionLevel;

    public class_3222(MinecraftServer server, GameProfile profile, int permissionLevel, class_310 client) {
        this.field_13995 = server;
        this.profile = profile;
        this.permissionLevel = permissionLevel;
        this.networkHandler = new class_3244(this, client);
    }

    public UUID method_5667() {
        return this.profile.getId();
    }

    public GameProfile method_7334() {
        return this.profile;
    }

    public void method_43496(class_2561 message) {
        this.networkHandler.client().field_1724.method_43496(message);
    }

    /**
     * Compares against a level fixed at construction; the game looks the level up from the
     * server's operator list on each call.
     */
    public boolean method_5687(int level) {
        return this.permissionLevel >= level;
    }

    public class_2168 method_5671() {
        return new class_2168(this.field_13995, this, this.permissionLevel, this::method_43496);
    }
}
