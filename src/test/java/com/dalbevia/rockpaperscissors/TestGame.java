package com.dalbevia.rockpaperscissors;

import host.GameHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * A fresh stand-in server with the mod loaded, its game folder under target/. The mod's own state
 * lives as long as the JVM, so each test uses player names of its own.
 */
final class TestGame {
    static final Path GAME_DIR = Path.of("target", "game");

    static {
        try (Stream<Path> files = Files.exists(GAME_DIR) ? Files.walk(GAME_DIR) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    final GameHost host;

    TestGame() throws Exception {
        this.host = new GameHost(GAME_DIR);
    }

    /** Performs each line and returns what the host printed for the last one. */
    String run(String... lines) throws InterruptedException {
        String output = "";
        for (String line : lines) {
            output = this.host.perform(line);
        }
        return output;
    }

    /** The line the host printed for that player's screen. */
    static String screen(String output, String name) {
        return output.lines().filter(line -> line.startsWith(name + ": ")).findFirst().orElseThrow();
    }

    /** Two players in a match, started from the roster and accepted by the chat link. */
    String match(String inviter, String invited) throws InterruptedException {
        return run("join " + inviter, "join " + invited, inviter + " /rockpaperscissorsshoot", inviter + " click " + invited, invited + " link");
    }

    /** The UUID the host printed for a join. */
    static String uuid(String joinOutput) {
        return joinOutput.substring(joinOutput.indexOf("UUID ") + 5, joinOutput.indexOf('\n'));
    }

    static String log() throws IOException {
        return Files.readString(GAME_DIR.resolve("logs").resolve("Rock Paper Scissors.log"));
    }
}
