package me.selsarel.betterfarming.tasks;

import java.util.Set;

import me.selsarel.betterfarming.farm2.FarmImpl;

/**
 * A group of farms. hasFarm is queried by farm interval.
 */
public interface FarmHolder {
    Set<FarmImpl> getFarms();

    boolean hasFarm(int interval);

    void addFarm(FarmImpl farm);

    void removeFarm(FarmImpl farm);

    int size();

    void clear();
}
