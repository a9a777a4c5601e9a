package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): one per joined player. The host makes a
 * client current while it delivers that player's input, packets and tasks; execute queues a task
 * that the host runs on that client's turn.
 */
public class class_310 implements Executor {
    private static class_310 current;

    public class_746 field_1724;
    public class_437 field_1755;
    private final class_327 textRenderer = new class_327();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_634 networkHandler;

    public static class_310 method_1551() {
        return current;
    }

    /** Closes the old screen, then opens and initialises the new one at 427 x 240; null closes. */
    public void method_1507(class_437 screen) {
        if (this.field_1755 != null) {
            this.field_1755.method_25432();
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.init(this, this.textRenderer, 427, 240);
        }
    }

    public class_634 method_1562() {
        return this.networkHandler;
    }

    @Override
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    void connect(class_3244 connection) {
        this.networkHandler = new class_634(connection);
        this.field_1724 = new class_746();
    }

    public void runAsCurrent(Runnable action) {
        class_310 previous = current;
        current = this;
        try {
            action.run();
        } finally {
            current = previous;
        }
    }

    /** Runs the queued tasks as the current client; false when there were none. */
    public boolean runTasks() {
        boolean[] ran = new boolean[1];
        runAsCurrent(() -> {
            for (Runnable task; (task = this.tasks.poll()) != null; ran[0] = true) {
                task.run();
            }
        });
        return ran[0];
    }
}
