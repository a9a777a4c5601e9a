/*
 * Plays one clip through a WaterMediaVideoSession inside a fixed box and hands off to another
 * screen on the first end or failure condition it sees. Setup creates the session, and the
 * per-tick method retries a missing session and then watches time, duration and state flags
 * through consecutive-tick counters. Rendering reports back whether a frame was drawn, and that
 * counts as playback having started. Every exit goes through closePreview, which runs once because
 * of the finished flag. It opens a ResultScreen when the clip name encodes a match, otherwise the
 * MP4 test menu.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.client.media.WaterMediaVideoSession;
import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.model.RpsMove;
import com.dalbevia.rockpaperscissors.network.packet.MatchResultS2CPacket;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class Mp4PreviewScreen extends class_437 {
    /**
     * Each tick counts as 50 ms (see the hard timeout), so 160 ticks is about 8 s with no session
     * before the preview gives up.
     */
    private static final int FALLBACK_TICKS = 160;
    /**
     * While below this count, a missing session is retried every 20 ticks, so the retries fall on
     * ticks 20, 40, 60 and 80.
     */
    private static final int STARTUP_GRACE_TICKS = 100;
    /**
     * 220 ticks, about 11 s, allowed for any sign that playback started before closing.
     */
    private static final int PRESTART_TIMEOUT_TICKS = 220;
    /**
     * The counter must exceed this, so 9 consecutive broken ticks after start close the preview.
     */
    private static final int BROKEN_TICKS_TO_FAIL = 8;
    /**
     * More than 100 ticks, about 5 s, of unchanged time while the session reports playing counts
     * as a stall.
     */
    private static final int STALL_TICKS_TO_FAIL = 100;
    /**
     * 45,000 ms is 900 ticks, after which the preview closes whatever the session state.
     */
    private static final long HARD_TIMEOUT_MS = 45_000L;
    private final Path clipPath;
    private final String clipLabel;
    /**
     * Null unless the clip label parses as two moves, which decides where closePreview goes.
     */
    private final MatchResultS2CPacket debugResult;

    private WaterMediaVideoSession session;
    private int ticks;
    private int negativeTimeTicks;
    private int brokenTicks;
    private int stalledTicks;
    /**
     * Starts at -1 so that a first reading of 0 ms already counts as progress for the stall check.
     */
    private long lastObservedTimeMs = -1L;
    /**
     * Set by the render method and read by the tick method as one of the signs that playback
     * began.
     */
    private boolean renderedAnyFrame;
    private boolean sawPositiveTime;
    private boolean finished;
    private String statusText = "Preparing clip...";

    public Mp4PreviewScreen(Path clipPath, String clipLabel) {
        super(class_2561.method_43470("MP4 Preview"));
        this.clipPath = clipPath;
        this.clipLabel = clipLabel;
        this.debugResult = buildDebugResult(clipLabel);
    }

    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Skip"), button -> this.closePreview("manual-skip"))
                .method_46434(this.field_22789 - 62, this.field_22790 - 26, 50, 18)
                .method_46431());

        // A resize runs this again; the running session is kept instead of starting a second one.
        if (this.session != null) {
            return;
        }

        // tryCreate yields null on failure; the tick method then retries and eventually falls
        // back.
        this.session = WaterMediaVideoSession.tryCreate(this.clipPath);
        if (this.session == null) {
            this.statusText = "WaterMedia unavailable or failed. Closing soon.";
            return;
        }
        this.statusText = "Playing " + this.clipLabel;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        this.ticks++;

        if (this.finished) {
            return;
        }

        if (this.session == null) {
            // Retries only on multiples of 20 before the grace limit; a success switches the
            // status text back to playing.
            if (this.ticks < STARTUP_GRACE_TICKS && this.ticks % 20 == 0) {
                this.session = WaterMediaVideoSession.tryCreate(this.clipPath);
                if (this.session != null) {
                    this.statusText = "Playing " + this.clipLabel;
                }
            }
            // Reached only while no session exists, so a retry that succeeds before tick 160
            // avoids this close.
            if (this.ticks >= FALLBACK_TICKS) {
                this.closePreview("session-unavailable-fallback");
            }
            return;
        }

        long timeMs = this.session.getTimeMs();
        long durationMs = this.session.getDurationMs();
        boolean loading = this.session.isLoadingOrBuffering();
        boolean playing = this.session.isPlaying();

        if (timeMs > 0L) {
            this.sawPositiveTime = true;
        }

        // Any one of a drawn frame, a positive time seen earlier, or the playing flag marks the
        // start, and the first two stay true once set.
        boolean playbackStarted = this.renderedAnyFrame || this.sawPositiveTime || playing;

        // Negative time is counted only after start and while not loading; before start the
        // counter keeps its value, and loading or a non-negative time resets it.
        if (timeMs < 0 && !loading) {
            if (playbackStarted) {
                this.negativeTimeTicks++;
            }
        } else {
            this.negativeTimeTicks = 0;
        }

        // Only a playing session whose time fails to pass the highest time seen adds to the stall
        // count; progress or a paused session resets it.
        if (playbackStarted && !loading && timeMs >= 0L) {
            if (timeMs > this.lastObservedTimeMs) {
                this.lastObservedTimeMs = timeMs;
                this.stalledTicks = 0;
            } else if (playing) {
                this.stalledTicks++;
            } else {
                this.stalledTicks = 0;
            }
        } else {
            this.stalledTicks = 0;
            // The highest time is still tracked while loading or before start, so the stall check
            // later compares against the latest position.
            if (timeMs > this.lastObservedTimeMs) {
                this.lastObservedTimeMs = timeMs;
            }
        }

        // Counts consecutive broken ticks after start; a single healthy tick resets the count.
        if (this.session.isBroken() && playbackStarted) {
            this.brokenTicks++;
        } else {
            this.brokenTicks = 0;
        }

        // 20 ms of slack: with a 10,000 ms duration, any time of 9,980 ms or more ends the clip.
        boolean endedByDuration = playbackStarted
                && durationMs > 0
                && timeMs >= durationMs - 20L;
        // Needs more than 30 ticks overall and six or more consecutive negative-time ticks after
        // start.
        boolean endedByNegativeTime = playbackStarted && this.ticks > 30 && this.negativeTimeTicks > 5;
        boolean inStartupGrace = this.ticks < STARTUP_GRACE_TICKS && !playbackStarted;

        // Checked before the other exits, so a clip that never starts closes at tick 220 even if
        // its session also reports being broken.
        if (!playbackStarted && this.ticks >= PRESTART_TIMEOUT_TICKS) {
            this.closePreview("prestart-timeout");
            return;
        }

        if (this.brokenTicks > BROKEN_TICKS_TO_FAIL) {
            this.closePreview("broken-state");
            return;
        }

        // Terminal state, duration, negative time and stall are checked only once playback has
        // started, in this order.
        if (!inStartupGrace && playbackStarted) {
            boolean terminalState = this.session.isEnded() || this.session.isStopped();
            if (terminalState) {
                this.closePreview("terminal-state-" + this.session.getStateName());
                return;
            }
            if (endedByDuration) {
                this.closePreview("duration-reached");
                return;
            }
            if (endedByNegativeTime) {
                this.closePreview("negative-time-end");
                return;
            }
            if (this.stalledTicks > STALL_TICKS_TO_FAIL) {
                this.closePreview("playback-stalled");
                return;
            }
        }
        // Example: at tick 901 the elapsed time is 45,050 ms, which passes the 45,000 ms limit.
        long elapsedMs = this.ticks * 50L;
        if (elapsedMs > HARD_TIMEOUT_MS) {
            this.closePreview("hard-timeout");
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        int centerX = this.field_22789 / 2;
        graphics.method_25300(this.field_22793, "MP4 Preview", centerX, 12, 0xFFFFFF);
        graphics.method_25300(this.field_22793, this.statusText, centerX, 26, 0xB8B8B8);

        // The box is at most 256×144 and shrinks with the window: a 200×150 window gives 160×60,
        // drawn at x 20 and y 37.
        int videoWidth = Math.min(256, this.field_22789 - 40);
        int videoHeight = Math.min(144, this.field_22790 - 90);

        int drawX = (this.field_22789 - videoWidth) / 2;
        int drawY = (this.field_22790 - videoHeight) / 2 - 8;

        // A 2 px dark frame is drawn first and the near-black video area inside it.
        graphics.method_25294(drawX - 2, drawY - 2, drawX + videoWidth + 2, drawY + videoHeight + 2, 0xAA000000);
        graphics.method_25294(drawX, drawY, drawX + videoWidth, drawY + videoHeight, 0xFF101010);

        if (this.session != null) {
            // render returns false until a frame is available, so the loading text shows in the
            // box's middle.
            boolean rendered = this.session.render(graphics, drawX, drawY, videoWidth, videoHeight);
            if (!rendered) {
                graphics.method_25300(this.field_22793, "Loading video...", centerX, drawY + (videoHeight / 2) - 4, 0xD0D0D0);
            } else {
                // Stays true once set, which lets the tick method count playback as started.
                this.renderedAnyFrame = true;
            }
        } else {
            graphics.method_25300(this.field_22793, "Fallback transition...", centerX, drawY + (videoHeight / 2) - 4, 0xD0D0D0);
        }
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    /**
     * Escape closes through closePreview too, so it hands off like every other exit.
     */
    @Override
    public void method_25419() {
        this.closePreview("manual-escape");
    }

    @Override
    public void method_25432() {
        // Releases the session once and clears the field, so a later call skips the release.
        if (this.session != null) {
            this.session.release();
            this.session = null;
        }
        super.method_25432();
    }

    private void closePreview(String reason) {
        // Several exits can fire across ticks, button presses and escape; only the first one logs
        // and switches screens.
        if (this.finished) {
            return;
        }
        this.finished = true;

        // Session state is read for the log before the screen is replaced.
        RpsDebugLogger.info(
                "Preview close reason={} clip={} ticks={} state={} timeMs={} durationMs={} started={}",
                reason,
                this.clipLabel,
                this.ticks,
                this.session == null ? "NO_SESSION" : this.session.getStateName(),
                this.session == null ? -1L : this.session.getTimeMs(),
                this.session == null ? -1L : this.session.getDurationMs(),
                (this.renderedAnyFrame || this.sawPositiveTime)
        );

        class_310 minecraft = class_310.method_1551();
        // A parsed clip name leads to a solo ResultScreen for the debug opponent; otherwise
        // control returns to the test menu.
        if (this.debugResult != null) {
            minecraft.method_1507(new ResultScreen("Debug Opponent", this.debugResult, true));
        } else {
            minecraft.method_1507(new Mp4TestMenuScreen());
        }
    }

    private static MatchResultS2CPacket buildDebugResult(String clipLabel) {
        if (clipLabel == null || clipLabel.isBlank()) {
            return null;
        }

        // Only a dot after the first character counts as an extension, so a name that starts with
        // a dot is kept whole.
        String withoutExt = clipLabel;
        int dotIndex = withoutExt.lastIndexOf('.');
        if (dotIndex > 0) {
            withoutExt = withoutExt.substring(0, dotIndex);
        }

        String upper = withoutExt.toUpperCase(Locale.ROOT);
        // Example: "RockVsScissors.mp4" becomes "ROCKVSSCISSORS" and splits into "ROCK" and
        // "SCISSORS"; "ROCKVS" gives one part because split drops trailing empty strings.
        String[] parts = upper.split("VS");
        if (parts.length != 2) {
            return null;
        }

        RpsMove yourMove = parseMove(parts[0]);
        RpsMove opponentMove = parseMove(parts[1]);
        if (yourMove == null || opponentMove == null) {
            return null;
        }

        boolean tie = yourMove == opponentMove;
        // The winner comes from RpsMove.beats on the viewer's move; equal moves are a tie before
        // beats is asked.
        boolean viewerWon = !tie && yourMove.beats(opponentMove);
        String winnerName = tie ? "Tie" : (viewerWon ? "You" : "Debug Opponent");
        return new MatchResultS2CPacket(winnerName, viewerWon, tie, yourMove, opponentMove);
    }

    private static RpsMove parseMove(String raw) {
        // Null maps to the empty string, which matches no case and so returns null like any other
        // unknown text.
        String value = raw == null ? "" : raw.trim().toUpperCase(Locale.ROOT);
        return switch (value) {
            case "ROCK" -> RpsMove.ROCK;
            case "PAPER" -> RpsMove.PAPER;
            case "SCISSORS" -> RpsMove.SCISSORS;
            default -> null;
        };
    }
}
