package me.selsarel.betterfarming.internal.scheduler.check;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;

/**
 * A check that runs once, right after it is made, on or off the main thread.
 */
public class ScheduledCheck {
    public final boolean async;

    public ScheduledCheck(boolean async, Runnable check) {
        this.async = async;
        // The check is started from the constructor, and no handle is kept to cancel it.
        BetterFarmingPlugin.runTask(check, async);
    }
}
