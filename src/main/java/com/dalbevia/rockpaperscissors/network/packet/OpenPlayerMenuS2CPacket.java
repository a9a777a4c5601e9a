/*
 * Sends a client the roster of players to choose from, plus a debug flag. The encoder writes the
 * flag first, then the entry count, then each entry as UUID, name and online flag. The decoder
 * mirrors that order to rebuild PlayerRosterEntry records.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenPlayerMenuS2CPacket(List<PlayerRosterEntry> entries, boolean debugMode) implements class_8710 {
	public static final class_9154<OpenPlayerMenuS2CPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "open_player_menu_s2c"));
	public static final class_9139<class_2540, OpenPlayerMenuS2CPacket> STREAM_CODEC = class_9139.method_56437((buf, p) -> {
		buf.method_52964(p.debugMode);
		// The count tells the decoder how many entries follow and sizes its list. An empty roster
		// writes only the flag and 0.
		buf.method_10804(p.entries.size());
		for (PlayerRosterEntry e : p.entries) {
			buf.method_10797(e.uuid());
			buf.method_10788(e.name(), 64);
			buf.method_52964(e.online());
		}
	}, buf -> {
		boolean debugMode = buf.readBoolean();
		int size = buf.method_10816();
		List<PlayerRosterEntry> list = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			UUID uuid = buf.method_10790();
			String name = buf.method_10800(64);
			boolean online = buf.readBoolean();
			list.add(new PlayerRosterEntry(uuid, name, online));
		}
		return new OpenPlayerMenuS2CPacket(list, debugMode);
	});

	public OpenPlayerMenuS2CPacket {
		// Copies the entries into an unmodifiable list that rejects null, so decoded and
		// hand-built packets both hold a fixed roster.
		entries = List.copyOf(entries);
	}

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
