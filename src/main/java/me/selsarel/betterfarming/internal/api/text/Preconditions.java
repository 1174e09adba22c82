/*
 * Null check whose failure message is the given name followed by "can't be null".
 */
package me.selsarel.betterfarming.internal.api.text;

import java.util.Objects;

public class Preconditions {

    public static void checkNotNull(Object obj, String msg) {
        Objects.requireNonNull(obj, msg + " can't be null");
    }
}
