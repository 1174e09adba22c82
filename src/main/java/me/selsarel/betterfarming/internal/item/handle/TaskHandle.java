package me.selsarel.betterfarming.internal.item.handle;

/**
 * Runs one action when a task starts and another when it completes, e.g. a menu closed while the
 * player answers in chat and opened again after.
 */
public class TaskHandle {

    private final Runnable onStart;
    private final Runnable onComplete;

    public TaskHandle(Runnable onStart, Runnable onComplete) {
        this.onStart = onStart;
        this.onComplete = onComplete;
    }

    /**
     * Both runnables run on the calling thread. Nothing here stops start or complete from running
     * twice or out of order.
     */
    public void start() {
        onStart.run();
    }

    public void complete() {
        onComplete.run();
    }
}
