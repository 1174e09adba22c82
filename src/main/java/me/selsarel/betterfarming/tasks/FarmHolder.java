package me.selsarel.betterfarming.tasks;

import java.util.Set;

import me.selsarel.betterfarming.farm2.FarmImpl;

/**
 * A group of farms. hasInterval is queried by farm interval.
 */
public interface FarmHolder {
    Set<FarmImpl> getFarms();

    boolean hasInterval(int interval);

    void addFarm(FarmImpl farm);

    void removeFarm(FarmImpl farm);

    int size();

    void clear();
}
