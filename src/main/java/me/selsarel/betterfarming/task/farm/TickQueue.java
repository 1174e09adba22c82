/*
 * Redraws the holograms of its farms at most once per period. tick is meant to be called more
 * often, and FarmTaskScheduler calls it every second.
 */
package me.selsarel.betterfarming.task.farm;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.farm2.FarmImpl;

/**
 * The running farms of a world, whose holograms are redrawn every period (in seconds).
 */
public class TickQueue {
    private final long period;
    private final Set<FarmImpl> farms = ConcurrentHashMap.newKeySet();
    /**
     * Starts at 0, so the first tick always redraws.
     */
    private long lastRun;

    public TickQueue(long period) {
        this.period = period;
    }

    public void add(FarmImpl farm) {
        this.farms.add(farm);
    }

    public void remove(FarmImpl farm) {
        this.farms.remove(farm);
    }

    public void tick() {
        long now = System.currentTimeMillis();
        // With a period of 5, the limit is 5000 ms. A tick 4000 ms after the last run returns,
        // while one 5000 ms after it redraws.
        if (now - this.lastRun < this.period * 1000) {
            return;
        }

        this.lastRun = now;
        this.farms.forEach(farm -> farm.showHologram(false));
    }
}
