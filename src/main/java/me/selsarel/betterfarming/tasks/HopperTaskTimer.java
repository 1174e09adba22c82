/*
 * Runs the same hopper pass as HopperTask, but on a synchronous scheduled timer.
 */
package me.selsarel.betterfarming.tasks;

import me.selsarel.betterfarming.core.task.timer.ScheduledTask;

public class HopperTaskTimer extends ScheduledTask {
    public HopperTaskTimer(int seconds) {
        // With 20 steps per second, 5 seconds gives 100.
        super(seconds * 20L, seconds * 20L);
        startSync();
    }

    @Override
    public void run() {
        HopperTask.runHoppers();
    }
}
