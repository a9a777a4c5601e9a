/*
 * Asks a client to open the match screen against a named opponent, with a flag for solo debug
 * play. The name is written and read with the same 64 cap, and the boolean follows it on both
 * sides.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenMatchScreenS2CPacket(String opponentName, boolean debugSolo) implements class_8710 {
	public static final class_9154<OpenMatchScreenS2CPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "open_match_screen_s2c"));
	public static final class_9139<class_2540, OpenMatchScreenS2CPacket> STREAM_CODEC = class_9139.method_56437((b, p) -> {
		b.method_10788(p.opponentName, 64);
		b.method_52964(p.debugSolo);
	}, b -> new OpenMatchScreenS2CPacket(b.method_10800(64), b.readBoolean()));

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
