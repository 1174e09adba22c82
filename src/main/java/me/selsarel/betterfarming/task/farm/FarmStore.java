package me.selsarel.betterfarming.task.farm;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.farm2.FarmImpl;

/**
 * The farms of a world paused with a full storage.
 */
public class FarmStore {
    /**
     * A concurrent set, so threads can add and remove farms without a shared lock.
     */
    private final Set<FarmImpl> farms = ConcurrentHashMap.newKeySet();

    public void add(FarmImpl farm) {
        this.farms.add(farm);
    }

    public void remove(FarmImpl farm) {
        this.farms.remove(farm);
    }
}
