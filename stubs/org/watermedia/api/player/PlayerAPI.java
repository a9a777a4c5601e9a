package org.watermedia.api.player;

/**
 * Stand-in for WaterMedia's PlayerAPI: the stand-in player is always ready.
 */
public final class PlayerAPI {
    private PlayerAPI() {
    }

    public static boolean isReady() {
        return true;
    }
}
