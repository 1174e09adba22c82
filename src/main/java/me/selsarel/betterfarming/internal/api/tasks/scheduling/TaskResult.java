package me.selsarel.betterfarming.internal.api.tasks.scheduling;

/**
 * Represents the state of a task
 */
public enum TaskResult {

    /**
     * The task completed successfully.
     */
    SUCCESS,

    /**
     * The task was not completed, as the target entity retired (became invalid)
     */
    ENTITY_RETIRED,

    /**
     * The task was not completed, as the scheduler retired (became invalid)
     */
    SCHEDULER_RETIRED
}
