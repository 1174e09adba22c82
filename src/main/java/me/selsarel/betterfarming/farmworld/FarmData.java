/*
 * Adds refresh and removal operations to the public Farm interface.
 */
package me.selsarel.betterfarming.farmworld;

import me.selsarel.betterfarming.api.interfaces.farm.Farm;

/**
 * Interface for internal farm.
 */
public interface FarmData extends Farm {
    void refresh();

    boolean tryRemove(boolean fromMap, boolean removeAll);
}
