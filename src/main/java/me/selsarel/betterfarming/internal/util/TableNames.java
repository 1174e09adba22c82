/*
 * Joins a table prefix and a table name, with no separator added.
 */
package me.selsarel.betterfarming.internal.util;

public final class TableNames {

    private TableNames() {
    }

    public static String withPrefix(String prefix, String name) {
        return prefix + name;
    }
}
