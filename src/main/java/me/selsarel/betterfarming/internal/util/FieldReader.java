package me.selsarel.betterfarming.internal.util;

import java.lang.reflect.Field;

public final class FieldReader {
    private FieldReader() {
    }

    /**
     * The value of a static field as text.
     */
    public static String read(Field field) throws IllegalAccessException {
        // The null target works only for a static field. A null value comes back as the text
        // "null".
        return String.valueOf(field.get(null));
    }
}
