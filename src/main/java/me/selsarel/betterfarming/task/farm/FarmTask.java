/*
 * Keeps a concurrent set of farms that share one interval, and calls tick on each one when run.
 * The FarmHolder methods delegate to attach and cancel. Farms can be added or removed while run is
 * iterating, and the iteration may or may not see such a change.
 */
package me.selsarel.betterfarming.task.farm;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.tasks.FarmHolder;

/**
 * Holds the running farms of one interval and ticks them.
 */
public class FarmTask implements FarmHolder, Runnable {
    /**
     * Fixed at construction and only compared in hasInterval.
     */
    private final int interval;
    private final Set<FarmImpl> farms = ConcurrentHashMap.newKeySet();

    public FarmTask(int interval) {
        this.interval = interval;
    }

    public static String getTaskName() {
        return "farm-task";
    }

    public void attach(FarmImpl farm) {
        this.farms.add(farm);
    }

    public void cancel(FarmImpl farm) {
        this.farms.remove(farm);
    }

    @Override
    public void run() {
        for (FarmImpl farm : this.farms) {
            try {
                farm.tick();
            } catch (Throwable throwable) {
                BetterFarmingPlugin.logError("Failed to tick farm " + farm + ".", throwable);
            }
        }
    }

    @Override
    public Set<FarmImpl> getFarms() {
        // Returns the live set, so changes made through it affect the next run.
        return this.farms;
    }

    @Override
    public boolean hasInterval(int interval) {
        return this.interval == interval;
    }

    @Override
    public void addFarm(FarmImpl farm) {
        attach(farm);
    }

    @Override
    public void removeFarm(FarmImpl farm) {
        cancel(farm);
    }

    @Override
    public int size() {
        return this.farms.size();
    }

    @Override
    public void clear() {
        this.farms.clear();
    }
}
