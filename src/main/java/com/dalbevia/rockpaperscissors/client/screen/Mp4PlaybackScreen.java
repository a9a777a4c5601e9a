/*
 * Plays the video clip for a finished round, then opens ResultScreen with the same opponent,
 * result and solo flag. Init resolves a clip from both moves and tries to open a
 * WaterMediaVideoSession. Render draws frames into a centred box and records when one appears.
 * Each tick reads the session's time, duration and state, and calls finishPlayback on the first
 * end, failure or timeout condition it finds. finishPlayback runs only once, logs why playback
 * closed and switches screens; the session is released when this screen is removed.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.client.media.RpsClipLibrary;
import com.dalbevia.rockpaperscissors.client.media.WaterMediaVideoSession;
import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.network.packet.MatchResultS2CPacket;

import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class Mp4PlaybackScreen extends class_437 {
    /**
     * Ticks are converted at 50 ms each in the hard timeout, so 160 ticks is 8 s without a
     * session, 100 is the startup grace and 220 (11 s) is the limit for a session that never
     * starts.
     */
    private static final int FALLBACK_TICKS = 160;
    private static final int STARTUP_GRACE_TICKS = 100;
    private static final int PRESTART_TIMEOUT_TICKS = 220;
    /**
     * The broken and stall limits count consecutive ticks; each counter resets as soon as its
     * condition clears.
     */
    private static final int BROKEN_TICKS_TO_FAIL = 8;
    private static final int STALL_TICKS_TO_FAIL = 100;
    private static final long HARD_TIMEOUT_MS = 45000L;

    private final String opponentName;
    private final MatchResultS2CPacket result;
    private final boolean debugSolo;

    private WaterMediaVideoSession session;
    private Path clipPath;
    private int ticks;
    private int negativeTimeTicks;
    private int brokenTicks;
    private int stalledTicks;
    /**
     * Set by render; together with sawPositiveTime or the playing state, it marks playback as
     * started.
     */
    private boolean renderedAnyFrame;
    private boolean sawPositiveTime;
    private boolean finished;
    /**
     * Highest time seen so far; starting at -1 makes the first non-negative reading count as
     * progress.
     */
    private long lastObservedTimeMs = -1L;
    private String statusText = "Preparing clip...";

    public Mp4PlaybackScreen(String opponentName, MatchResultS2CPacket result, boolean debugSolo) {
        super(class_2561.method_43470("RPS Playback"));
        this.opponentName = opponentName;
        this.result = result;
        this.debugSolo = debugSolo;
    }

    @Override
    protected void method_25426() {
        // Skip is added on every init, ahead of the early return below, so it survives a rebuild.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Skip"), b -> this.finishPlayback("manual-skip"))
            .method_46434(this.field_22789 - 62, this.field_22790 - 26, 50, 18)
            .method_46431());

        // A resize runs this again; the running session is kept instead of starting a second one.
        if (this.session != null) {
            return;
        }

        // With no clip for this matchup, no session is opened and the tick falls back after 160
        // ticks.
        this.clipPath = RpsClipLibrary.resolveClipPath(this.result.yourMove(), this.result.opponentMove());
        if (this.clipPath == null) {
            this.statusText = "No MP4 mapped for this matchup. Using quick fallback.";
            return;
        }

        this.session = WaterMediaVideoSession.tryCreate(this.clipPath);
        if (this.session == null) {
            this.statusText = "WaterMedia unavailable or failed. Using quick fallback.";
        } else {
            this.statusText = "Playing " + this.clipPath.getFileName();
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // ticks keeps counting even after finishing, and it drives every timeout below.
        this.ticks++;

        if (this.finished) {
            return;
        }

        if (this.session == null) {
            // Retries opening a session every 20 ticks during the grace period, at ticks 20, 40,
            // 60 and 80.
            if (this.ticks < STARTUP_GRACE_TICKS && this.ticks % 20 == 0) {
                this.session = WaterMediaVideoSession.tryCreate(this.clipPath);
                if (this.session != null) {
                    this.statusText = "Playing " + this.clipPath.getFileName();
                }
            }

            if (this.ticks >= FALLBACK_TICKS) {
                this.finishPlayback("session-unavailable-fallback");
            }
            return;
        }

        long l_Now = this.session.getTimeMs();
        long l_Duration = this.session.getDurationMs();
        boolean l_Loading = this.session.isLoadingOrBuffering();
        boolean l_Playing = this.session.isPlaying();

        // sticky: a single positive reading is enough to count as started.
        if (l_Now > 0L) {
            this.sawPositiveTime = true;
        }

        boolean l_PlaybackStarted = this.renderedAnyFrame || this.sawPositiveTime || l_Playing;

        // Negative time while not loading counts only after playback has started; before that it
        // means the clip is not ready yet.
        if (l_Now < 0L && !l_Loading) {
            if (l_PlaybackStarted) {
                this.negativeTimeTicks++;
            }
        } else {
            this.negativeTimeTicks = 0;
        }

        // After start, advancing time resets the stall count. Time that holds still while playing
        // adds to it. A pause resets it.
        if (l_PlaybackStarted && !l_Loading && l_Now >= 0L) {
            if (l_Now > this.lastObservedTimeMs) {
                this.lastObservedTimeMs = l_Now;
                this.stalledTicks = 0;
            } else if (l_Playing) {
                this.stalledTicks++;
            } else {
                this.stalledTicks = 0;
            }
        } else {
            // While loading, or before start, the stall count stays at zero but the high-water
            // mark still advances, so buffering never counts as a stall.
            this.stalledTicks = 0;
            if (l_Now > this.lastObservedTimeMs) {
                this.lastObservedTimeMs = l_Now;
            }
        }

        if (this.session.isBroken() && l_PlaybackStarted) {
            this.brokenTicks++;
        } else {
            this.brokenTicks = 0;
        }

        // Landing within 20 ms of the duration counts as done: a 5000 ms clip ends once time reads
        // 4980. A duration of zero or less disables this check.
        boolean l_ReachedDuration = l_PlaybackStarted && l_Duration > 0L && l_Now >= l_Duration - 20;
        // More than five consecutive negative-time ticks after tick 30 is treated as the clip
        // having ended.
        boolean l_EndedOnNegativeTime = l_PlaybackStarted && this.ticks > 30 && this.negativeTimeTicks > 5;
        boolean l_InStartupGrace = this.ticks < STARTUP_GRACE_TICKS && !l_PlaybackStarted;

        // Checked first: a session that never starts closes at tick 220 even if it reports broken.
        if (!l_PlaybackStarted && this.ticks >= PRESTART_TIMEOUT_TICKS) {
            this.finishPlayback("prestart-timeout");
            return;
        }

        if (this.brokenTicks > BROKEN_TICKS_TO_FAIL) {
            this.finishPlayback("broken-state");
            return;
        }

        // These end checks apply only after start, in this order: terminal state, duration,
        // negative-time end, stall. The first match names the close reason.
        if (!l_InStartupGrace && l_PlaybackStarted) {
            boolean l_TerminalState = this.session.isEnded() || this.session.isStopped();
            if (l_TerminalState) {
                this.finishPlayback("terminal-state-" + this.session.getStateName());
                return;
            }

            if (l_ReachedDuration) {
                this.finishPlayback("duration-reached");
                return;
            }

            if (l_EndedOnNegativeTime) {
                this.finishPlayback("negative-time-end");
                return;
            }

            if (this.stalledTicks > STALL_TICKS_TO_FAIL) {
                this.finishPlayback("playback-stalled");
                return;
            }
        }

        // Backstop for any state: 45000 ms at 50 ms per tick is first exceeded at tick 901.
        if ((this.ticks * 50L) > HARD_TIMEOUT_MS) {
            this.finishPlayback("hard-timeout");
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        int l_CenterX = this.field_22789 / 2;
        guiGraphics.method_25300(this.field_22793, "Result Playback", l_CenterX, 12, 0xFFFFFF);
        guiGraphics.method_25300(this.field_22793, this.statusText, l_CenterX, 26, 0xB8B8B8);

        // Draw a centered, bordered playback surface for the video.
        int l_FrameWidth = Math.min(256, this.field_22789 - 40);
        // The box is capped at 256x144 and shrinks with the screen, so a 200x200 screen gives
        // 160x110, drawn 8 pixels above centre with a 2-pixel border.
        int l_FrameHeight = Math.min(144, this.field_22790 - 90);
        int l_FrameX = (this.field_22789 - l_FrameWidth) / 2;
        int l_FrameY = ((this.field_22790 - l_FrameHeight) / 2) - 8;

        guiGraphics.method_25294(l_FrameX - 2, l_FrameY - 2, l_FrameX + l_FrameWidth + 2, l_FrameY + l_FrameHeight + 2, 0xAA000000);
        guiGraphics.method_25294(l_FrameX, l_FrameY, l_FrameX + l_FrameWidth, l_FrameY + l_FrameHeight, 0xFF101010);

        if (this.session != null) {
            // A drawn frame sets renderedAnyFrame, which the next tick treats as playback having
            // started; the flip flag comes from shouldFlipForViewer.
            boolean l_HasFrame = this.session.render(guiGraphics, l_FrameX, l_FrameY, l_FrameWidth, l_FrameHeight, shouldFlipForViewer());
            if (!l_HasFrame) {
                guiGraphics.method_25300(this.field_22793, "Loading video...", l_CenterX, l_FrameY + (l_FrameHeight / 2) - 4, 0xD0D0D0);
            } else {
                this.renderedAnyFrame = true;
            }
        } else {
            guiGraphics.method_25300(this.field_22793, "Fallback transition...", l_CenterX, l_FrameY + (l_FrameHeight / 2) - 4, 0xD0D0D0);
        }
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25432() {
        // Nulling the field means a later call finds nothing to release.
        if (this.session != null) {
            this.session.release();
            this.session = null;
        }

        super.method_25432();
    }

    private void finishPlayback(String reason) {
        // Stops Skip or a tick condition from opening a second ResultScreen after the first close.
        if (this.finished) {
            return;
        }

        this.finished = true;
        // Logs before the switch, while the session still reports its last state, time and
        // duration.
        RpsDebugLogger.info(
            "Playback close reason={} clip={} ticks={} state={} timeMs={} durationMs={} started={}",
            reason,
            this.clipPath == null ? "unknown" : this.clipPath.getFileName(),
            this.ticks,
            this.session == null ? "NO_SESSION" : this.session.getStateName(),
            this.session == null ? -1L : this.session.getTimeMs(),
            this.session == null ? -1L : this.session.getDurationMs(),
            this.renderedAnyFrame || this.sawPositiveTime
        );

        class_310 client = class_310.method_1551();
        client.method_1507(new ResultScreen(this.opponentName, this.result, this.debugSolo));
    }

    private boolean shouldFlipForViewer() {
        // No flip on a tie; otherwise the flag is set only when the viewer lost.
        if (this.result.tie()) {
            return false;
        }

        return !this.result.viewerWon();
    }
}
