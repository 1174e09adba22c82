package me.selsarel.betterfarming.internal.item.handle;

import org.jetbrains.annotations.Nullable;

/**
 * Runs one action when a task starts and another when it completes, e.g. a menu closed while the
 * player answers in chat and opened again after.
 */
public class TaskHandle {

    @Nullable
    private final Runnable onStart;
    @Nullable
    private final Runnable onComplete;

    public TaskHandle(@Nullable Runnable onStart, @Nullable Runnable onComplete) {
        this.onStart = onStart;
        this.onComplete = onComplete;
    }

    public void start() {
        if (onStart != null) {
            onStart.run();
        }
    }

    public void complete() {
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
