package me.selsarel.betterfarming.common.persistence.record;

import me.selsarel.betterfarming.core.task.save.Saveable;

/**
 * A farm as the database stores it; records compare by their last save time.
 */
public interface FarmRecord extends Saveable, Comparable<FarmRecord> {
    /**
     * The time of the last save, which records sort by.
     */
    long getLastUpdate();
}
