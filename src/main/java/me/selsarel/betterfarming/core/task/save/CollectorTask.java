/*
 * Periodic async saver: each subclass fills a list in collect, and run sorts it and calls
 * saveIfDirty on every entry.
 */
package me.selsarel.betterfarming.core.task.save;

import java.util.ArrayList;
import java.util.List;

import me.selsarel.betterfarming.common.persistence.record.FarmRecord;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.Bukkit;

/**
 * Saves what collect() gathers, off the main thread, every period; records saved longest ago go
 * first.
 */
public abstract class CollectorTask implements Runnable {
    /**
     * 20 ticks a second times 60 times 5 gives 6000 ticks, five minutes, used as both the first
     * delay and the period.
     */
    private static final long PERIOD_TICKS = 20L * 60 * 5;

    protected CollectorTask() {
        // Each new instance schedules itself, so a second instance runs the saves a second time.
        Bukkit.getScheduler().runTaskTimerAsynchronously(BetterFarmingPlugin.getPlugin(), this, PERIOD_TICKS, PERIOD_TICKS);
    }

    public abstract void collect(List<Saveable> list);

    protected boolean shouldSave(Saveable saveable) {
        return saveable.isDirty();
    }

    @Override
    public void run() {
        List<Saveable> list = new ArrayList<>();
        collect(list);

        // Only pairs of FarmRecord are compared; other pairs count as equal, and List.sort is
        // stable, so they keep the order collect gave them.
        list.sort((a, b) -> a instanceof FarmRecord ra && b instanceof FarmRecord rb ? ra.compareTo(rb) : 0);

        for (Saveable saveable : list) {
            try {
                saveable.saveIfDirty();
            } catch (Throwable throwable) {
                BetterFarmingPlugin.logError("Failed to save " + saveable + ".", throwable);
            }
        }
    }
}
