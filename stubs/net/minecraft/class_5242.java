package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

/**
 * Stand-in for Minecraft's UuidArgumentType (class_5242).
 */
public class class_5242 implements ArgumentType<UUID> {
    public static class_5242 method_27643() {
        return new class_5242();
    }

    public static UUID method_27645(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, UUID.class);
    }

    @Override
    public UUID parse(String token) throws CommandSyntaxException {
        try {
            return UUID.fromString(token);
        } catch (IllegalArgumentException exception) {
            // The game reports the translatable argument.uuid.invalid error, not this plain
            // message.
            throw new CommandSyntaxException("Invalid UUID: " + token);
        }
    }
}
