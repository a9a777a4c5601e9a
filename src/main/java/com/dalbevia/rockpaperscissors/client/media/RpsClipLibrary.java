/*
 * Maps a pair of moves to one of six bundled mp4 clips and copies that clip from the mod's
 * resources into a folder under the game directory, so playback gets a real file path.
 * resolveClipPath and resolvePreviewClip both end in ensureExtracted. That method reuses a file
 * already present, otherwise extracts it, and returns null if the resource is missing or the copy
 * fails.
 */
package com.dalbevia.rockpaperscissors.client.media;

import com.dalbevia.rockpaperscissors.RockPaperScissorsMod;
import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.model.RpsMove;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Resolves and extracts local mp4 resources for each RPS outcome.
 */
public final class RpsClipLibrary {
    /**
     * Only one ordering of each non-draw pair is stored, keyed as LEFT_RIGHT from RpsMove names;
     * resolveClipPath tries the reverse order to cover the other side.
     */
    private static final Map<String, String> CLIPS = Map.of(
            key(RpsMove.ROCK, RpsMove.ROCK), "RockVSRock.mp4",
            key(RpsMove.PAPER, RpsMove.PAPER), "PaperVSPaper.mp4",
            key(RpsMove.SCISSORS, RpsMove.SCISSORS), "ScissorsVSScissors.mp4",
            key(RpsMove.ROCK, RpsMove.SCISSORS), "RockVSScissors.mp4",
            key(RpsMove.PAPER, RpsMove.ROCK), "PaperVSRock.mp4",
            key(RpsMove.SCISSORS, RpsMove.PAPER), "ScissorsVSPaper.mp4"
    );

    private RpsClipLibrary() {
    }

    public static Path resolveClipPath(RpsMove yourMove, RpsMove opponentMove) {
        String fileName = CLIPS.get(key(yourMove, opponentMove));
        // Example: yourMove SCISSORS against ROCK builds SCISSORS_ROCK, which is absent, so
        // ROCK_SCISSORS is tried and gives RockVSScissors.mp4 for both players.
        if (fileName == null) {
            fileName = CLIPS.get(key(opponentMove, yourMove));
        }
        if (fileName == null) {
            return null;
        }
        return ensureExtracted(fileName);
    }

    public static List<String> previewFileNames() {
        // The set keeps one entry per name; sorting then gives a fixed alphabetical list starting
        // with PaperVSPaper.mp4.
        LinkedHashSet<String> unique = new LinkedHashSet<>(CLIPS.values());
        List<String> names = new ArrayList<>(unique);
        names.sort(Comparator.naturalOrder());
        return names;
    }

    public static Path resolvePreviewClip(String fileName) {
        if (fileName == null || fileName.isBlank()) {
            return null;
        }
        return ensureExtracted(fileName);
    }

    private static String key(RpsMove left, RpsMove right) {
        return left.name() + "_" + right.name();
    }

    private static Path ensureExtracted(String fileName) {
        Path outputDir = FabricLoader.getInstance().getGameDir()
                .resolve(RockPaperScissorsMod.MOD_ID)
                .resolve("mp4");
        Path outputFile = outputDir.resolve(fileName);
        // An existing file is returned as is, without comparing it to the bundled resource, so
        // extraction normally happens only once per game directory.
        if (Files.exists(outputFile)) {
            return outputFile;
        }

        String resourcePath = "/assets/" + RockPaperScissorsMod.MOD_ID + "/videos/" + fileName;
        try (InputStream in = RpsClipLibrary.class.getResourceAsStream(resourcePath)) {
            if (in == null) {
                RpsDebugLogger.warn("MP4 resource missing: {}", resourcePath);
                return null;
            }
            Files.createDirectories(outputDir);
            // REPLACE_EXISTING lets the copy succeed even if the file appeared after the exists
            // check.
            Files.copy(in, outputFile, StandardCopyOption.REPLACE_EXISTING);
            RpsDebugLogger.info("Extracted mp4 asset {}", outputFile.toAbsolutePath());
            return outputFile;
        } catch (IOException exception) {
            RpsDebugLogger.warn("Failed extracting MP4 {} ({})", fileName, exception.getMessage());
            return null;
        }
    }
}
