/*
 * Drives a WaterMedia video player entirely through reflection, so no compile-time dependency on
 * WaterMedia is needed. tryCreate checks PlayerAPI readiness, looks up every needed VideoPlayer
 * method, starts the clip with repeat off and wraps the player. Callers then poll the state
 * queries, call render each frame to draw the current video texture, and call release when done.
 * Each query turns a reflection failure into a fixed fallback value instead of throwing.
 */
package com.dalbevia.rockpaperscissors.client.media;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Path;
import java.util.concurrent.Executor;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Thin reflection wrapper over WaterMedia's VideoPlayer API.
 */
public final class WaterMediaVideoSession {
    /**
     * The VideoPlayer instance, typed as Object because its class is reached only by reflection;
     * every Method field below is invoked on it.
     */
    private final Object player;
    private final Method preRenderMethod;
    private final Method isEndedMethod;
    private final Method isBrokenMethod;
    private final Method isStoppedMethod;
    private final Method isPlayingMethod;
    private final Method isBufferingMethod;
    private final Method isLoadingMethod;
    private final Method getStateNameMethod;
    private final Method getTimeMethod;
    private final Method getDurationMethod;
    private final Method getMediaInfoDurationMethod;
    private final Method stopMethod;
    private final Method releaseMethod;
    /**
     * Set by the first release call so stop and release are sent to the player at most once.
     */
    private boolean released;

    private WaterMediaVideoSession(Object player,
                                   Method preRenderMethod,
                                   Method isEndedMethod,
                                   Method isBrokenMethod,
                                   Method isStoppedMethod,
                                   Method isPlayingMethod,
                                   Method isBufferingMethod,
                                   Method isLoadingMethod,
                                   Method getStateNameMethod,
                                   Method getTimeMethod,
                                   Method getDurationMethod,
                                   Method getMediaInfoDurationMethod,
                                   Method stopMethod,
                                   Method releaseMethod) {
        this.player = player;
        this.preRenderMethod = preRenderMethod;
        this.isEndedMethod = isEndedMethod;
        this.isBrokenMethod = isBrokenMethod;
        this.isStoppedMethod = isStoppedMethod;
        this.isPlayingMethod = isPlayingMethod;
        this.isBufferingMethod = isBufferingMethod;
        this.isLoadingMethod = isLoadingMethod;
        this.getStateNameMethod = getStateNameMethod;
        this.getTimeMethod = getTimeMethod;
        this.getDurationMethod = getDurationMethod;
        this.getMediaInfoDurationMethod = getMediaInfoDurationMethod;
        this.stopMethod = stopMethod;
        this.releaseMethod = releaseMethod;
    }

    /**
     * Returns null at once for a null clipPath. It logs a warning and returns null when
     * WaterMedia's classes are absent, PlayerAPI.isReady is not TRUE, or any lookup or call
     * throws.
     */
    public static WaterMediaVideoSession tryCreate(Path clipPath) {
        if (clipPath == null) {
            return null;
        }
        try {
            Class<?> playerApiClass = Class.forName("org.watermedia.api.player.PlayerAPI");
            Method isReadyMethod = playerApiClass.getMethod("isReady");
            // Boolean.TRUE.equals treats a null or non-Boolean result as not ready instead of
            // failing on unboxing.
            boolean isReady = Boolean.TRUE.equals(isReadyMethod.invoke(null));
            if (!isReady) {
                RpsDebugLogger.warn("WaterMedia detected but PlayerAPI is not ready.");
                return null;
            }

            Class<?> videoPlayerClass = Class.forName("org.watermedia.api.player.videolan.VideoPlayer");
            Constructor<?> ctor = videoPlayerClass.getConstructor(Executor.class);
            // The constructor takes an Executor, so the object from class_310.method_1551 is
            // passed as that Executor argument.
            Object player = ctor.newInstance(class_310.method_1551());

            // Every method is looked up before start is invoked, so a missing method raises
            // NoSuchMethodException and reaches the generic catch before any playback begins.
            Method startMethod = videoPlayerClass.getMethod("start", URI.class);
            Method preRenderMethod = videoPlayerClass.getMethod("preRender");
            Method isEndedMethod = videoPlayerClass.getMethod("isEnded");
            Method isBrokenMethod = videoPlayerClass.getMethod("isBroken");
            Method isStoppedMethod = videoPlayerClass.getMethod("isStopped");
            Method isPlayingMethod = videoPlayerClass.getMethod("isPlaying");
            Method isBufferingMethod = videoPlayerClass.getMethod("isBuffering");
            Method isLoadingMethod = videoPlayerClass.getMethod("isLoading");
            Method getStateNameMethod = videoPlayerClass.getMethod("getStateName");
            Method setRepeatModeMethod = videoPlayerClass.getMethod("setRepeatMode", boolean.class);
            Method getTimeMethod = videoPlayerClass.getMethod("getTime");
            Method getDurationMethod = videoPlayerClass.getMethod("getDuration");
            Method getMediaInfoDurationMethod = videoPlayerClass.getMethod("getMediaInfoDuration");
            Method stopMethod = videoPlayerClass.getMethod("stop");
            Method releaseMethod = videoPlayerClass.getMethod("release");

            startMethod.invoke(player, clipPath.toUri());
            // Repeat mode is set to false right after start, so the clip is not restarted when it
            // finishes.
            setRepeatModeMethod.invoke(player, false);
            RpsDebugLogger.info("Started WaterMedia playback {}", clipPath.toAbsolutePath());

            return new WaterMediaVideoSession(
                    player,
                    preRenderMethod,
                    isEndedMethod,
                    isBrokenMethod,
                    isStoppedMethod,
                    isPlayingMethod,
                    isBufferingMethod,
                    isLoadingMethod,
                    getStateNameMethod,
                    getTimeMethod,
                    getDurationMethod,
                    getMediaInfoDurationMethod,
                    stopMethod,
                    releaseMethod
            );
        } catch (ClassNotFoundException exception) {
            // Caught before the generic Exception branch so an absent WaterMedia install gets its
            // own message.
            RpsDebugLogger.warn("WaterMedia API not found on client.");
            return null;
        } catch (Exception exception) {
            RpsDebugLogger.warn("Failed to start WaterMedia playback ({})", exception.getMessage());
            return null;
        }
    }

    /**
     * A reflection failure reports true, so an unusable player reads as broken.
     */
    public boolean isBroken() {
        try {
            return Boolean.TRUE.equals(isBrokenMethod.invoke(player));
        } catch (Exception exception) {
            return true;
        }
    }

    /**
     * As with isBroken, a failure reports true, whereas the activity queries below report false on
     * failure.
     */
    public boolean isEnded() {
        try {
            return Boolean.TRUE.equals(isEndedMethod.invoke(player));
        } catch (Exception exception) {
            return true;
        }
    }

    /**
     * True if either loading or buffering reports TRUE; if either call throws, the result is
     * false.
     */
    public boolean isLoadingOrBuffering() {
        try {
            boolean loading = Boolean.TRUE.equals(isLoadingMethod.invoke(player));
            boolean buffering = Boolean.TRUE.equals(isBufferingMethod.invoke(player));
            return loading || buffering;
        } catch (Exception exception) {
            return false;
        }
    }

    public boolean isPlaying() {
        try {
            return Boolean.TRUE.equals(isPlayingMethod.invoke(player));
        } catch (Exception exception) {
            return false;
        }
    }

    public boolean isStopped() {
        try {
            return Boolean.TRUE.equals(isStoppedMethod.invoke(player));
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * String.valueOf turns a null state into the text "null"; only a thrown exception gives
     * UNKNOWN.
     */
    public String getStateName() {
        try {
            return String.valueOf(getStateNameMethod.invoke(player));
        } catch (Exception exception) {
            return "UNKNOWN";
        }
    }

    /**
     * -1 marks a time that could not be read, distinct from a real position of 0.
     */
    public long getTimeMs() {
        try {
            return ((Number) getTimeMethod.invoke(player)).longValue();
        } catch (Exception exception) {
            return -1L;
        }
    }

    /**
     * Prefers getDuration and falls back to getMediaInfoDuration when it reports 0 or less; for
     * example getDuration 0 with media info 4200 returns 4200. Returns 0 when a call fails.
     */
    public long getDurationMs() {
        try {
            long duration = ((Number) getDurationMethod.invoke(player)).longValue();
            if (duration > 0L) {
                return duration;
            }
            return ((Number) getMediaInfoDurationMethod.invoke(player)).longValue();
        } catch (Exception exception) {
            return 0L;
        }
    }

    /**
     * Draws without mirroring.
     */
    public boolean render(class_332 guiGraphics, int x, int y, int width, int height) {
        return render(guiGraphics, x, y, width, height, false);
    }

    /**
     * preRender yields the current frame's texture id. An id of 0 or less means no frame is ready,
     * so nothing is drawn and false is returned, as also happens on any exception.
     */
    public boolean render(class_332 guiGraphics, int x, int y, int width, int height, boolean flipHorizontal) {
        try {
            int textureId = ((Number) preRenderMethod.invoke(player)).intValue();
            if (textureId <= 0) {
                return false;
            }
            drawTexture(guiGraphics, textureId, x, y, width, height, flipHorizontal);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Repeat calls return at once. stop and release are wrapped separately so a failing stop still
     * lets release run.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        try {
            stopMethod.invoke(player);
        } catch (Exception ignored) {
        }
        try {
            releaseMethod.invoke(player);
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws the texture as one quad spanning x to x + width and y to y + height. Blending is
     * enabled just for this draw, and the shader colour is reset to opaque white so no earlier
     * tint carries over.
     */
    private static void drawTexture(class_332 guiGraphics, int textureId, int x, int y, int width, int height, boolean flipHorizontal) {
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, textureId);

        // Flipping swaps the horizontal texture coordinates: with flipHorizontal true, the left
        // edge at x samples u 1.0 and the right edge samples u 0.0, mirroring the frame.
        float uMin = flipHorizontal ? 1.0F : 0.0F;
        float uMax = flipHorizontal ? 0.0F : 1.0F;
        float vMax = 1.0F;

        class_4587 poseStack = guiGraphics.method_51448();
        Matrix4f matrix = poseStack.method_23760().method_23761();
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);
        // Corners are emitted bottom-left, bottom-right, top-right, top-left. The bottom edge at y
        // + height is paired with vMax and the top edge at y with 0.
        buffer.method_22918(matrix, x, y + height, 0.0F).method_22913(uMin, vMax);
        buffer.method_22918(matrix, x + width, y + height, 0.0F).method_22913(uMax, vMax);
        buffer.method_22918(matrix, x + width, y, 0.0F).method_22913(uMax, 0.0F);
        buffer.method_22918(matrix, x, y, 0.0F).method_22913(uMin, 0.0F);
        // The built buffer goes to class_286.method_43433 before disableBlend, so the blend state
        // set above is still in effect for that call.
        class_286.method_43433(buffer.method_60800());

        RenderSystem.disableBlend();
    }
}
