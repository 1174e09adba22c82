package me.selsarel.betterfarming.internal.api.tasks.scheduling;

/**
 * Represents a game entity which can be retired (removed/invalid)
 *
 */
public interface Retireable {
    /**
     * Marks this entity as retired, after which tasks targeting it are not completed.
     */
    void retire();
}
