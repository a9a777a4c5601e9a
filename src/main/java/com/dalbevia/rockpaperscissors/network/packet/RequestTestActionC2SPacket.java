/*
 * Lets a client ask the server to run one of three test actions, with the payload carrying only
 * the action as its enum ordinal. On the server, handleServer drops a null player and refuses
 * anyone failing the level 2 permission check with a chat message. It then dispatches the action
 * to RpsTestActionService.
 */
package com.dalbevia.rockpaperscissors.network.packet;

import com.dalbevia.rockpaperscissors.debug.RpsSelfTestRunner;
import com.dalbevia.rockpaperscissors.network.RpsNetwork;
import com.dalbevia.rockpaperscissors.service.RpsTestActionService;

import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestTestActionC2SPacket(Action action) implements class_8710 {
	public static final class_9154<RequestTestActionC2SPacket> TYPE = new class_9154(class_2960.method_60655("rockpaperscissors", "request_test_action_c2s"));
	public static final class_9139<class_2540, RequestTestActionC2SPacket> STREAM_CODEC = class_9139.method_56437((buf, p) -> buf.method_10804(p.action.ordinal()), buf -> {
		// With three actions, ordinal 1 resolves to MATCH, while 3 or -1 is out of range.
		int i = buf.method_10816();
		Action[] actions = Action.values();
		// Unknown ordinals fall back to the player list action
		Action resolved = i >= 0 && i < actions.length ? actions[i] : Action.PLAYERLIST;
		return new RequestTestActionC2SPacket(resolved);
	});

	@Override
	public class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	public static void handleServer(RequestTestActionC2SPacket payload, class_3222 player) {
		if (player == null) {
			return;
		}
		// The permission check runs before the switch, so a refused player triggers no action at
		// all.
		if (!player.method_5687(2)) {
			player.method_43496(class_2561.method_43470("You do not have permission to run /rpsTEST actions."));
			return;
		}

		switch (payload.action) {
			case PLAYERLIST -> RpsTestActionService.openPlayerListMenu(player);
			case MATCH -> RpsTestActionService.openDebugMatchMenu(player);
			// LOGS is the only case that replies: the runner's passed, failed and lines values go
			// back to the same player through RpsNetwork.
			case LOGS -> {
				RpsSelfTestRunner.Result result = RpsTestActionService.runLogsSelfTest(player);
				RpsNetwork.sendLogsSelfTestResult(player, result.passed(), result.failed(), result.lines());
			}
		}
	}

	/**
	 * Constant order is the wire format. Appending a value keeps existing ordinals; inserting one
	 * shifts them for every later constant.
	 */
	public enum Action {
		PLAYERLIST,
		MATCH,
		LOGS
	}
}
