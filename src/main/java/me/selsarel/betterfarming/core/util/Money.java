/*
 * Formats money with grouping commas and up to two decimals, e.g. 1234.5 gives "1,234.5".
 */
package me.selsarel.betterfarming.core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class Money {
    private static final DecimalFormat FORMAT = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    private Money() {
    }

    public static String format(double amount) {
        // DecimalFormat is not thread-safe, so the shared instance is locked.
        synchronized (FORMAT) {
            return FORMAT.format(amount);
        }
    }
}
