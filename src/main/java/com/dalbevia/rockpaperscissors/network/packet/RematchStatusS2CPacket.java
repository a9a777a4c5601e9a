/*
 * Updates the rematch status text shown to a client and whether its try-again action is locked.
 * The text uses a 256 cap on both write and read, and the boolean follows it.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RematchStatusS2CPacket(String statusText, boolean lockTryAgain) implements class_8710 {
	public static final class_9154<RematchStatusS2CPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "rematch_status_s2c"));
	public static final class_9139<class_2540, RematchStatusS2CPacket> STREAM_CODEC = class_9139.method_56437(
			(b, p) -> {
				b.method_10788(p.statusText, 256);
				b.method_52964(p.lockTryAgain);
			},
			b -> new RematchStatusS2CPacket(b.method_10800(256), b.readBoolean())
	);

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
