import host.GameHost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

/**
 * The example host: starts the mod on the stand-in game with its folder in run/, then reads one
 * action a line from standard input and prints what each player sees after it.
 */
public final class ExampleHost {
    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                System.out.print(host.perform(line));
            } catch (RuntimeException exception) {
                System.out.println("! " + exception.getMessage());
            }
        }
    }
}
