/*
 * A helper that returns its argument, or throws a NullPointerException naming it when the argument
 * is null.
 */
package me.selsarel.betterfarming.common.api.validation;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " can't be null");
        }

        return value;
    }
}
