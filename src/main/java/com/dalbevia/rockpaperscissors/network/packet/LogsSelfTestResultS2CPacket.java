/*
 * Carries the result of a self-test run from server to client: pass and fail counts plus the
 * report lines. The encoder writes both counts, then the number of lines, then each line. The
 * decoder reads them back in that same order into a new list.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record LogsSelfTestResultS2CPacket(int passed, int failed, List<String> lines) implements class_8710 {
	public static final class_9154<LogsSelfTestResultS2CPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "logs_self_test_result_s2c"));
	public static final class_9139<class_2540, LogsSelfTestResultS2CPacket> STREAM_CODEC = class_9139.method_56437(
			(buf, p) -> {
				buf.method_10804(p.passed);
				buf.method_10804(p.failed);
				buf.method_10804(p.lines.size());
				for (String line : p.lines) {
					buf.method_10788(line, 512);
				}
			},
			buf -> {
				int passed = buf.method_10816();
				int failed = buf.method_10816();
				// The size drives the read loop, and each line is read with the same 512 cap used
				// when writing. With 0 lines, no strings follow.
				int size = buf.method_10816();
				List<String> list = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					list.add(buf.method_10800(512));
				}
				return new LogsSelfTestResultS2CPacket(passed, failed, list);
			}
	);

	/**
	 * List.copyOf keeps an unmodifiable snapshot and throws on a null list or null line, so later
	 * changes to the caller's list never reach the packet.
	 */
	public LogsSelfTestResultS2CPacket {
		lines = List.copyOf(lines);
	}

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
