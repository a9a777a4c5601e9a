package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.class_2170;
import net.minecraft.class_3312;
import net.minecraft.class_3324;

/**
 * Stand-in for Minecraft's server: its player manager, user cache, command manager, and a task
 * queue that the host runs as the server thread.
 */
public class MinecraftServer implements Executor {
    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache = new class_3312();
    private final class_2170 commandManager = new class_2170();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_3324 method_3760() {
        return this.playerManager;
    }

    public class_3312 method_3793() {
        return this.userCache;
    }

    public class_2170 method_3734() {
        return this.commandManager;
    }

    @Override
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /** Runs the queued tasks, those they queue included; false when there were none. */
    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task; (task = this.tasks.poll()) != null; ran = true) {
            task.run();
        }
        return ran;
    }
}
