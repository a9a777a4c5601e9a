package com.dalbevia.rockpaperscissors.network.packet;

import com.dalbevia.rockpaperscissors.service.RpsMatchService;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Sent by Try Again. It has no fields, so nothing is written or read.
 */
public record RequestRematchC2SPacket() implements class_8710 {
	public static final class_9154<RequestRematchC2SPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "request_rematch_c2s"));
	public static final class_9139<class_2540, RequestRematchC2SPacket> STREAM_CODEC = class_9139.method_56437((buf, p) -> {
	}, buf -> new RequestRematchC2SPacket());

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * Does nothing for a null player. Otherwise the match service decides whether a rematch can be
	 * requested.
	 */
	public static void handleServer(RequestRematchC2SPacket payload, class_3222 player) {
		if (player == null) {
			return;
		}
		RpsMatchService.get().requestRematch(player);
	}
}
