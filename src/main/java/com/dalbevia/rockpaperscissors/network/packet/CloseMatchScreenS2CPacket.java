package com.dalbevia.rockpaperscissors.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Asks the client to close its match-flow screen. It has no fields, so nothing is written or read.
 */
public record CloseMatchScreenS2CPacket() implements class_8710 {
	public static final class_9154<CloseMatchScreenS2CPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "close_match_screen_s2c"));
	public static final class_9139<class_2540, CloseMatchScreenS2CPacket> STREAM_CODEC = class_9139.method_56437((buf, p) -> {
	}, buf -> new CloseMatchScreenS2CPacket());

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
