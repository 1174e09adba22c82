/*
 * Runs one command several times through an executor, with each run delayed further than the last.
 * Runs are scheduled all at once when start is called, not one after another.
 */
package me.selsarel.betterfarming.internal.item.task.input.impl;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;

/**
 * Runs a command the given number of times, delay ticks apart, through the player's executor.
 */
public class CommandTask {

    private final Executor executor;
    private final long delay;
    private final int times;
    private final Runnable command;

    public CommandTask(Executor executor, long delay, int times, Runnable command) {
        this.executor = executor;
        this.delay = delay;
        this.times = times;
        this.command = command;
    }

    public void start() {
        for (int run = 1; run <= times; run++) {
            // Delay is in ticks at 50 ms each, scaled by the run number: delay 20 and times 3
            // schedule runs at 1000, 2000 and 3000 ms. A times of 0 or less schedules nothing.
            BetterFarmingPlugin.getScheduler().schedule(() -> executor.execute(command), delay * run * 50L, TimeUnit.MILLISECONDS);
        }
    }
}
