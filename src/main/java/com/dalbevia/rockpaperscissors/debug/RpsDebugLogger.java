/*
 * Writes each message twice: to a log4j logger under a fixed marker and prefix, and as a
 * timestamped line appended to a separate file under the game directory's logs folder. info and
 * warn fill the {} placeholders first and then write to both outputs. The four helper methods wrap
 * info with fixed wording, so even failed is logged at INFO.
 */
package com.dalbevia.rockpaperscissors.debug;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.fabricmc.loader.api.FabricLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;
import org.apache.logging.log4j.message.ParameterizedMessage;

public final class RpsDebugLogger {
    public static final String CHANNEL_NAME = "Rock Paper Scissors logs";
    private static final Logger CHANNEL = LogManager.getLogger(CHANNEL_NAME);
    private static final Marker MARKER = MarkerManager.getMarker("RPS_LOGS");
    private static final String PREFIX = "[" + CHANNEL_NAME + "] ";
    private static final Path DEDICATED_LOG_FILE = FabricLoader.getInstance()
        .getGameDir()
        .resolve("logs")
        .resolve("Rock Paper Scissors.log");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Shared monitor that serializes appends, so lines from concurrent callers are not interleaved
     * within the file.
     */
    private static final Object FILE_LOCK = new Object();

    private RpsDebugLogger() {
    }

    public static void info(String message, Object... args) {
        String formatted = format(message, args);
        CHANNEL.info(MARKER, PREFIX + formatted);
        writeToDedicatedFile("INFO", formatted);
    }

    public static void warn(String message, Object... args) {
        String formatted = format(message, args);
        CHANNEL.warn(MARKER, PREFIX + formatted);
        writeToDedicatedFile("WARN", formatted);
    }

    public static void checking(String thing) {
        info("info checking if {} is working", thing);
    }

    public static void testing(String thing) {
        info("info testing {}", thing);
    }

    public static void succeeded(String thing) {
        info("info {} succeeded successfully", thing);
    }

    public static void failed(String thing, String reason) {
        info("info {} failed ({})", thing, reason);
    }

    private static String format(String message, Object... args) {
        // ParameterizedMessage fills {} slots in order, so ("opened {} entries", 3) gives "opened
        // 3 entries".
        return new ParameterizedMessage(message, args).getFormattedMessage();
    }

    private static void writeToDedicatedFile(String level, String message) {
        // Each line is the local time to the second, the level in brackets, the prefix, the
        // message and a platform line separator.
        String line = TIME_FORMAT.format(LocalDateTime.now())
            + " [" + level + "] "
            + PREFIX + message
            + System.lineSeparator();
        synchronized (FILE_LOCK) {
            try {
                // Creating the directory on every write keeps logging working if the logs folder
                // is removed at runtime; it does nothing when the folder exists.
                Files.createDirectories(DEDICATED_LOG_FILE.getParent());
                Files.writeString(
                    DEDICATED_LOG_FILE,
                    line,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND
                );
            } catch (IOException exception) {
                // Write failures are reported on the log4j channel only and are not rethrown, so
                // callers never see an IOException.
                CHANNEL.error(MARKER, PREFIX + "failed writing dedicated log file: {}", exception.getMessage());
            }
        }
    }
}
