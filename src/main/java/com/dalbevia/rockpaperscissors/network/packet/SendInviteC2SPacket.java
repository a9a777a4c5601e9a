/*
 * Carries a client's invite request, naming the target player by UUID. The codec writes and reads
 * only that UUID. handleServer ignores a null player and otherwise passes the sender and target to
 * the instance from RpsMatchService.get(), where the invite is handled.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import com.dalbevia.rockpaperscissors.service.RpsMatchService;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SendInviteC2SPacket(UUID targetUuid) implements class_8710 {
	public static final class_9154<SendInviteC2SPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "send_invite_c2s"));
	public static final class_9139<class_2540, SendInviteC2SPacket> STREAM_CODEC = class_9139.method_56437(
			(b, p) -> b.method_10797(p.targetUuid),
			b -> new SendInviteC2SPacket(b.method_10790())
	);

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	public static void handleServer(SendInviteC2SPacket payload, class_3222 player) {
		if (player == null) {
			return;
		}
		RpsMatchService.get().sendInvite(player, payload.targetUuid);
	}
}
