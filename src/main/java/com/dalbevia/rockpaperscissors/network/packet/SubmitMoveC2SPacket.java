/*
 * Carries a client's chosen move to the server as its enum ordinal, rebuilt with
 * RpsMove.fromOrdinal. Both sides therefore need the same RpsMove constant order.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import com.dalbevia.rockpaperscissors.model.RpsMove;
import com.dalbevia.rockpaperscissors.service.RpsMatchService;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SubmitMoveC2SPacket(RpsMove move) implements class_8710 {
	public static final class_9154<SubmitMoveC2SPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "submit_move_c2s"));
	public static final class_9139<class_2540, SubmitMoveC2SPacket> STREAM_CODEC = class_9139.method_56437((buf, p) -> buf.method_10804(p.move.ordinal()), buf -> new SubmitMoveC2SPacket(RpsMove.fromOrdinal(buf.method_10816())));

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * Returns early on a null player; otherwise the move and its sender are handed to the instance
	 * from RpsMatchService.get().
	 */
	public static void handleServer(SubmitMoveC2SPacket payload, class_3222 player) {
		if (player == null) {
			return;
		}
		RpsMatchService.get().submitMove(player, payload.move);
	}
}
