package org.watermedia.api.player.videolan;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executor;

/**
 * Stand-in for WaterMedia's VideoPlayer. It decodes nothing: start opens the file and reads the
 * duration from the mp4's mvhd header (a missing or unreadable file leaves the player broken),
 * time is real milliseconds since start, and the clip has ended once that reaches the duration.
 * preRender gives a texture id above 0 while it plays.
 */
public class VideoPlayer {
    private static int nextTextureId = 1;

    private final int textureId = nextTextureId++;
    private long startedAtMs = -1L;
    private long durationMs;
    private boolean broken;
    private boolean stopped;
    private boolean repeat = true;

    /**
     * The render-thread executor is ignored here; WaterMedia's player runs its texture uploads on
     * it.
     */
    public VideoPlayer(Executor renderThreadExecutor) {
    }

    public void start(URI uri) {
        try {
            this.durationMs = readMvhdDurationMs(ByteBuffer.wrap(Files.readAllBytes(Path.of(uri))));
            this.startedAtMs = System.currentTimeMillis();
        } catch (IOException | RuntimeException exception) {
            this.broken = true;
        }
    }

    public void setRepeatMode(boolean repeat) {
        this.repeat = repeat;
    }

    public long getTime() {
        if (this.startedAtMs < 0L) {
            return -1L;
        }
        long elapsed = System.currentTimeMillis() - this.startedAtMs;
        return this.repeat ? elapsed % this.durationMs : Math.min(elapsed, this.durationMs);
    }

    public long getDuration() {
        return this.durationMs;
    }

    public long getMediaInfoDuration() {
        return this.durationMs;
    }

    public boolean isBroken() {
        return this.broken;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public boolean isEnded() {
        return !this.broken && !this.stopped && !this.repeat && this.startedAtMs >= 0L
            && System.currentTimeMillis() - this.startedAtMs >= this.durationMs;
    }

    public boolean isPlaying() {
        return !this.broken && !this.stopped && this.startedAtMs >= 0L && !isEnded();
    }

    /**
     * Always false here, where nothing loads; WaterMedia's player reports its media player's
     * buffering state.
     */
    public boolean isBuffering() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public String getStateName() {
        return this.broken ? "ERROR" : this.stopped ? "STOPPED" : isEnded() ? "ENDED" : isPlaying() ? "PLAYING" : "WAITING";
    }

    public int preRender() {
        return isPlaying() ? this.textureId : 0;
    }

    public void stop() {
        this.stopped = true;
    }

    public void release() {
        this.stopped = true;
    }

    /**
     * Walks the boxes moov, then mvhd: after version and flags come the times, the time scale and
     * the duration, 32-bit in version 0 and 64-bit in version 1.
     */
    private static long readMvhdDurationMs(ByteBuffer file) throws IOException {
        ByteBuffer moov = findBox(file, "moov");
        ByteBuffer mvhd = findBox(moov, "mvhd");
        int version = mvhd.get() & 0xFF;
        mvhd.position(mvhd.position() + 3 + (version == 1 ? 16 : 8));
        long timeScale = mvhd.getInt() & 0xFFFFFFFFL;
        long duration = version == 1 ? mvhd.getLong() : mvhd.getInt() & 0xFFFFFFFFL;
        if (timeScale == 0L || duration <= 0L) {
            throw new IOException("mp4 has no duration");
        }
        return duration * 1000L / timeScale;
    }

    private static ByteBuffer findBox(ByteBuffer parent, String type) throws IOException {
        while (parent.remaining() >= 8) {
            int start = parent.position();
            long size = parent.getInt() & 0xFFFFFFFFL;
            byte[] name = new byte[4];
            parent.get(name);
            int header = 8;
            if (size == 1L) {
                size = parent.getLong();
                header = 16;
            } else if (size == 0L) {
                size = parent.limit() - start;
            }
            if (size < header || start + size > parent.limit()) {
                break;
            }
            if (new String(name, StandardCharsets.US_ASCII).equals(type)) {
                return parent.duplicate().position(start + header).limit((int) (start + size)).slice();
            }
            parent.position((int) (start + size));
        }
        throw new IOException("mp4 has no " + type + " box");
    }
}
