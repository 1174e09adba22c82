package me.selsarel.betterfarming.core.task.save;

import java.util.ArrayList;
import java.util.List;

import me.selsarel.betterfarming.common.persistence.record.FarmRecord;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * Saves what collect() gathers, off the main thread, every period; records saved longest ago go
 * first.
 */
public abstract class CollectorTask implements Runnable {
    public static final long PERIOD_TICKS = 20L * 60 * 5;
    private BukkitTask task;

    protected CollectorTask() {
        start();
    }

    public abstract void collect(List<Saveable> list);

    protected boolean shouldSave(Saveable saveable) {
        return saveable.isDirty();
    }

    public void start() {
        stop();
        this.task = Bukkit.getScheduler().runTaskTimerAsynchronously(BetterFarmingPlugin.getPlugin(), this, PERIOD_TICKS, PERIOD_TICKS);
    }

    public void stop() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    @Override
    public void run() {
        List<Saveable> list = new ArrayList<>();
        collect(list);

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
