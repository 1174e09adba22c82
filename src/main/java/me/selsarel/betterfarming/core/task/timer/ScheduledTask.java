/*
 * Base for repeating main-thread jobs: subclasses implement run, and startSync hands delay and
 * period to the Bukkit scheduler.
 */
package me.selsarel.betterfarming.core.task.timer;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.Bukkit;

/**
 * A task repeated on the main thread, its delay and period in ticks.
 */
public abstract class ScheduledTask implements Runnable {
    protected final long delay;
    protected final long period;

    protected ScheduledTask(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    public void startSync() {
        // The values go to the scheduler as ticks unchanged, unlike PeriodicTask, which divides
        // milliseconds by 50.
        Bukkit.getScheduler().runTaskTimer(BetterFarmingPlugin.getPlugin(), this, this.delay, this.period);
    }

    protected void logError(Throwable throwable, String message) {
        BetterFarmingPlugin.logError(message, throwable);
    }
}
