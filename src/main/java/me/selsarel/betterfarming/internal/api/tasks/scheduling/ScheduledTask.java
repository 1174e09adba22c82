package me.selsarel.betterfarming.internal.api.tasks.scheduling;

import java.util.concurrent.CompletableFuture;

/**
 * Represents an entity which has been scheduled for execution.
 *
 */
public interface ScheduledTask<T> extends Retireable {
    /**
     * Executes the task.
     *
     * @return the result of the task, wrapped as a completable future
     */
    CompletableFuture<T> execute();
}
