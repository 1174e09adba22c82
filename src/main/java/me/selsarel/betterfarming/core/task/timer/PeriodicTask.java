package me.selsarel.betterfarming.core.task.timer;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.Bukkit;

/**
 * A task repeated off the main thread, its delay and period in milliseconds.
 */
public abstract class PeriodicTask implements Runnable {
    protected final long delay;
    protected final long period;

    protected PeriodicTask(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    public void startAsync() {
        // Milliseconds become ticks at 50 ms a tick: 1000 ms gives 20 ticks. A period under 50 ms
        // would give 0, so it is raised to 1. A delay under 50 ms runs on the next tick.
        Bukkit.getScheduler().runTaskTimerAsynchronously(BetterFarmingPlugin.getPlugin(), this, this.delay / 50, Math.max(1, this.period / 50));
    }

    /**
     * Drops the farm tasks that hold no farms any more; farms get a task again when they run.
     */
    protected void removeEmptyFarmTasks() {
        // This changes the database's own list, which is a CopyOnWriteArrayList, so it is safe
        // while add() iterates it.
        BetterFarming.getInstance().getDatabase().getFarmHolders().removeIf(holder -> holder.size() == 0);
    }

    protected void logError(Throwable throwable, String message) {
        BetterFarmingPlugin.logError(message, throwable);
    }
}
