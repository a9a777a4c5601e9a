/*
 * Pushes the live state of a round to a client: seconds left and whether each side has locked a
 * choice. Fields are written and read in the same order, so a new field has to go into both
 * lambdas at the same position.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record MatchStateS2CPacket(int secondsRemaining, boolean yourChoiceLocked, boolean opponentChoiceLocked) implements class_8710 {
	public static final class_9154<MatchStateS2CPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "match_state_s2c"));
	public static final class_9139<class_2540, MatchStateS2CPacket> STREAM_CODEC = class_9139.method_56437((buf, packet) -> {
		buf.method_10804(packet.secondsRemaining);
		buf.method_52964(packet.yourChoiceLocked);
		buf.method_52964(packet.opponentChoiceLocked);
	}, buf -> new MatchStateS2CPacket(buf.method_10816(), buf.readBoolean(), buf.readBoolean()));

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
