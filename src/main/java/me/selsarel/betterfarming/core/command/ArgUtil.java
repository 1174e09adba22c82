/*
 * Joins command arguments from a start index into one space-separated string.
 */
package me.selsarel.betterfarming.core.command;

public class ArgUtil {

    private ArgUtil() {

    }

    public static String join(String[] strings, int start) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < strings.length; i++) {
            builder.append(strings[i]).append(" ");
        }

        // trim drops the trailing space.
        return builder.toString().trim();
    }
}
