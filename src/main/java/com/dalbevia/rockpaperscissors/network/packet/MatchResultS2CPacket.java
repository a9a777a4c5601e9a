/*
 * Tells a client how a round ended: the winner's name, whether this viewer won, whether it was a
 * tie, and both moves. The encoder writes the fields in record order, and the decoder's
 * constructor arguments read them in that same order.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import com.dalbevia.rockpaperscissors.model.RpsMove;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record MatchResultS2CPacket(String winnerName, boolean viewerWon, boolean tie, RpsMove yourMove, RpsMove opponentMove) implements class_8710 {
	public static final class_9154<MatchResultS2CPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "match_result_s2c"));
	public static final class_9139<class_2540, MatchResultS2CPacket> STREAM_CODEC = class_9139.method_56437((buf, p) -> {
		buf.method_10788(p.winnerName, 64);
		buf.method_52964(p.viewerWon);
		buf.method_52964(p.tie);
		// Moves travel as enum ordinals, so reordering the RpsMove constants changes what the
		// decoder's RpsMove.fromOrdinal calls give back.
		buf.method_10804(p.yourMove.ordinal());
		buf.method_10804(p.opponentMove.ordinal());
	}, buf -> new MatchResultS2CPacket(buf.method_10800(64), buf.readBoolean(), buf.readBoolean(), RpsMove.fromOrdinal(buf.method_10816()), RpsMove.fromOrdinal(buf.method_10816())));

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
