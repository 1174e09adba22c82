package me.selsarel.betterfarming.core.util;

public class TimeUtil {

    /**
     * Whole seconds since a System.currentTimeMillis() time.
     */
    public static int elapsedSince(long millis) {
        // Truncates toward zero: 1999 ms gives 1.
        return (int) ((System.currentTimeMillis() - millis) / 1000L);
    }

    public static int secondsSince(long millis) {
        return elapsedSince(millis);
    }

    /**
     * A count of game ticks (20 a second) in the seconds the scheduler is called with.
     */
    public static long ticksToSeconds(long ticks) {
        // Integer division drops the remainder: 39 ticks give 1.
        return ticks / 20L;
    }
}
