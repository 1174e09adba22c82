/*
 * Time helpers: turning a duration in seconds into localised text through the language manager's
 * messages, and reading a whole-number period between a timestamp and now. It also holds a
 * nullable static ScheduledCheck slot, which the protection listener's constructor fills.
 */
package me.selsarel.betterfarming.util;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.internal.scheduler.check.ScheduledCheck;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.jetbrains.annotations.Nullable;

public class TimeUtils {
    @Nullable
    public static ScheduledCheck handler;

    public static int getPeriodValue(long timestamp, String format) {
        // The elapsed time from the timestamp to now is formatted with the given pattern, parsed,
        // and truncated to an int, so the pattern must produce a plain number; for example, "H"
        // gives whole hours.
        return (int) Double.parseDouble(DurationFormatUtils.formatPeriod(timestamp, System.currentTimeMillis(), format));
    }

    public static String formatDuration(long duration) {
        Long[] array = splitDuration(duration);

        // The array's length selects the units, and only the two largest are printed; 3725 seconds
        // splits into {1, 2, 5} and prints as 1 hours, 2 minutes.
        switch (array.length) {
            case 1: {
                return array[0] + " " + BetterFarming.languageManager.messages.get("time.seconds");
            }

            case 2: {
                return array[0] + " " + BetterFarming.languageManager.messages.get("time.minutes") + ", " + array[1] + " " + BetterFarming.languageManager.messages.get("time.seconds");
            }

            case 3: {
                return array[0] + " " + BetterFarming.languageManager.messages.get("time.hours") + ", " + array[1] + " " + BetterFarming.languageManager.messages.get("time.minutes");
            }

            case 4: {
                return array[0] + " " + BetterFarming.languageManager.messages.get("time.days") + ", " + array[1] + " " + BetterFarming.languageManager.messages.get("time.hours");
            }

            default: {
                return "0 " + BetterFarming.languageManager.messages.get("time.seconds");
            }
        }
    }

    private static Long[] splitDuration(long durationInSeconds) {
        // upto 60 seconds
        if (durationInSeconds <= 60) {
            return new Long[]{durationInSeconds};
        }

        // upto 60 minutes
        else if (durationInSeconds <= 60 * 60) {
            long minutes = durationInSeconds / 60;
            long seconds = durationInSeconds - (minutes * 60);
            return new Long[]{minutes, seconds};
        }

        // upto 24 hours
        else if (durationInSeconds <= 24 * 60 * 60) {
            long hours = durationInSeconds / 60 / 60;
            long seconds = durationInSeconds - (hours * 60 * 60);
            long minutes = seconds / 60;
            seconds = seconds - (minutes * 60);
            return new Long[]{hours, minutes, seconds};
        } else {
            // For example, 90061 gives 1 day, leaving 3661 seconds, which splits into 1 hour, 1
            // minute and 1 second.
            long days = durationInSeconds / 60 / 60 / 24;
            long seconds = durationInSeconds - (days * 24 * 60 * 60);
            long hours = seconds / 60 / 60;
            seconds = seconds - (hours * 60 * 60);
            long minutes = seconds / 60;
            seconds = seconds - (minutes * 60);
            return new Long[]{days, hours, minutes, seconds};
        }
    }

}
