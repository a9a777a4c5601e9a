package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game around the mod: Fabric Loader's launch, one server in offline mode, and
 * one client per joined player. perform takes one action line (join, leave, a typed command, a
 * click on drawn text, a chat link, scroll, esc, resize, tick, wait), lets the server and the
 * clients run what it queued, and returns the new chat lines and each client's current screen.
 */
public final class GameHost {
    private static final int TICK_MS = 50;

    private final MinecraftServer server = new MinecraftServer();
    private final Map<String, Seat> seats = new LinkedHashMap<>();
    private final List<String> console = new ArrayList<>();
    private final StringBuilder out = new StringBuilder();

    /** The game folder is taken from the first host of the JVM, which also runs the entrypoints. */
    public GameHost(Path gameDir) throws Exception {
        FabricLoaderImpl.INSTANCE.launch(gameDir);
        // Fabric passes a registry access and a registration environment, and fires the callback
        // again on each reload; this stub passes null for both and fires it once per host.
        CommandRegistrationCallback.EVENT.invoker().register(this.server.method_3734().method_9235(), null, null);
    }

    public String perform(String line) throws InterruptedException {
        this.out.setLength(0);
        String[] words = line.trim().split("\\s+", 3);
        String rest = words.length > 1 ? line.trim().substring(words[0].length()).trim() : "";
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "leave" -> leave(seat(words[1]));
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "wait" -> tick((int) Math.round(Double.parseDouble(words[1]) * 1000 / TICK_MS));
            case "console" -> command(new class_2168(this.server, null, 4, message -> this.console.add(message.getString())), rest);
            default -> act(seat(words[0]), rest);
        }
        settle();
        report();
        return this.out.toString();
    }

    public class_310 client(String name) {
        return seat(name).client;
    }

    /**
     * Unlike Fabric, joining fires no ServerPlayConnectionEvents INIT or JOIN; only leave fires a
     * connection event.
     */
    private void join(String name, boolean op) {
        if (this.seats.containsKey(name)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        // An offline-mode server derives the UUID from the name.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        class_310 client = new class_310();
        class_3222 player = new class_3222(this.server, profile, op ? 4 : 0, client);
        this.server.method_3760().method_14571().add(player);
        this.server.method_3793().add(profile);
        this.seats.put(name, new Seat(player, client));
        this.out.append(name).append(" joined").append(op ? " as op" : "").append(", UUID ").append(uuid).append('\n');
    }

    private void leave(Seat seat) {
        String name = seat.player.method_7334().getName();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(seat.player.networkHandler, this.server);
        this.server.method_3760().method_14571().remove(seat.player);
        this.seats.remove(name);
        this.out.append(name).append(" left\n");
    }

    private void act(Seat seat, String action) {
        class_437 screen = seat.client.field_1755;
        String[] words = action.split("\\s+", 2);
        if (action.startsWith("/")) {
            command(seat.player.method_5671(), action);
        } else if (words[0].equals("link")) {
            command(seat.player.method_5671(), lastLink(seat));
        } else if (screen == null) {
            throw new IllegalArgumentException("no screen is open");
        } else if (words[0].equals("click") && words.length > 1) {
            class_332.Drawn target = seat.frame.drawn().stream().filter(drawn -> drawn.text().equals(words[1])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("'" + words[1] + "' is not drawn on the screen"));
            seat.mouseX = target.x();
            seat.mouseY = target.y();
            seat.client.runAsCurrent(() -> screen.method_25402(target.x(), target.y(), 0));
        } else if (words[0].equals("scroll") && words.length > 1) {
            double amount = words[1].equals("up") ? 1.0 : -1.0;
            // The game scrolls at the mouse position; this stub always scrolls at the screen's
            // centre, one notch vertically.
            seat.client.runAsCurrent(() -> screen.method_25401(screen.field_22789 / 2.0, screen.field_22790 / 2.0, 0.0, amount));
        } else if (words[0].equals("resize") && words.length > 1) {
            String[] size = words[1].split("\\s+");
            seat.client.runAsCurrent(() -> screen.method_25410(seat.client, Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        } else if (words[0].equals("esc")) {
            seat.client.runAsCurrent(() -> {
                if (screen.method_25422()) {
                    screen.method_25419();
                }
            });
        } else {
            throw new IllegalArgumentException("unknown action: " + action);
        }
    }

    private void command(class_2168 source, String input) {
        if (!input.startsWith("/")) {
            throw new IllegalArgumentException("a command starts with /");
        }
        try {
            this.server.method_3734().method_9235().execute(input.substring(1), source);
        } catch (CommandSyntaxException exception) {
            // Minecraft shows a parse failure in red with the failing position; this stub sends
            // only the exception message as plain feedback.
            source.method_9213(class_2561.method_43470(exception.getMessage()));
        }
    }

    private static String lastLink(Seat seat) {
        List<class_2561> messages = seat.client.field_1724.messages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i) instanceof class_5250 text && text.clickCommand() != null) {
                return text.clickCommand();
            }
        }
        throw new IllegalArgumentException("no chat message has a link");
    }

    /** Server ticks 50 ms apart: END_SERVER_TICK, then each client's tasks, screen tick and render. */
    private void tick(int count) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (int i = 1; i <= count; i++) {
            this.server.runTasks();
            // Fabric also fires START_SERVER_TICK; this stub fires only END_SERVER_TICK, after the
            // server's queued tasks.
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this.server);
            for (Seat seat : List.copyOf(this.seats.values())) {
                seat.client.runTasks();
                class_437 screen = seat.client.field_1755;
                if (screen != null) {
                    seat.client.runAsCurrent(screen::method_25393);
                }
                render(seat);
            }
            Thread.sleep(Math.max(0L, start + (long) i * TICK_MS - System.currentTimeMillis()));
        }
    }

    /** Runs what the server and the clients queued until nothing is left, as a network round trip does. */
    private void settle() {
        boolean ran = true;
        while (ran) {
            ran = this.server.runTasks();
            for (Seat seat : this.seats.values()) {
                ran |= seat.client.runTasks();
            }
        }
    }

    private void render(Seat seat) {
        seat.frame = new class_332();
        seat.frames = 0;
        class_437 screen = seat.client.field_1755;
        if (screen != null) {
            class_286.DRAWN_TEXTURES.clear();
            // The game passes the mouse's real position and a frame delta; here the mouse stays at
            // -1,-1 until the first click and the delta is always 0.
            seat.client.runAsCurrent(() -> screen.method_25394(seat.frame, (int) seat.mouseX, (int) seat.mouseY, 0.0F));
            seat.frames = class_286.DRAWN_TEXTURES.size();
        }
    }

    private void report() {
        for (; !this.console.isEmpty(); this.console.remove(0)) {
            this.out.append("[console] ").append(this.console.get(0)).append('\n');
        }
        for (Map.Entry<String, Seat> entry : this.seats.entrySet()) {
            Seat seat = entry.getValue();
            List<class_2561> messages = seat.client.field_1724.messages();
            for (; seat.chatShown < messages.size(); seat.chatShown++) {
                this.out.append('[').append(entry.getKey()).append(" chat] ").append(messages.get(seat.chatShown).getString()).append('\n');
            }
        }
        for (Map.Entry<String, Seat> entry : this.seats.entrySet()) {
            Seat seat = entry.getValue();
            render(seat);
            class_437 screen = seat.client.field_1755;
            this.out.append(entry.getKey()).append(": ");
            if (screen == null) {
                this.out.append("(no screen)\n");
                continue;
            }
            this.out.append('<').append(screen.title().getString()).append('>');
            seat.frame.drawn().forEach(drawn -> this.out.append(" | ").append(drawn.shown()));
            seat.frame.missingTextures().forEach(texture -> this.out.append(" | (missing texture ").append(texture).append(')'));
            this.out.append(seat.frames > 0 ? " | (video frame)" : "").append('\n');
        }
    }

    private Seat seat(String name) {
        Seat seat = this.seats.get(name);
        if (seat == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return seat;
    }

    private static final class Seat {
        private final class_3222 player;
        private final class_310 client;
        private class_332 frame = new class_332();
        private int frames;
        private int chatShown;
        private double mouseX = -1.0;
        private double mouseY = -1.0;

        private Seat(class_3222 player, class_310 client) {
            this.player = player;
            this.client = client;
        }
    }
}
