package me.selsarel.betterfarming.core.util;

import java.util.Locale;
import java.util.UUID;

import me.selsarel.betterfarming.common.text.TextUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Normalises keys, names and colour codes.
 */
public final class KeyUtil {
    private KeyUtil() {
    }

    /**
     * "Farm Items" and "farm-items" both give "farm_items".
     */
    public static String normalize(String key) {
        // Locale.ENGLISH keeps the case change the same on every server locale, for example with a
        // Turkish default.
        return key.trim().toLowerCase(Locale.ENGLISH).replace(' ', '_').replace('-', '_');
    }

    public static String toConstantName(String key) {
        // "Farm Items" gives "FARM_ITEMS".
        return normalize(key).toUpperCase(Locale.ENGLISH);
    }

    public static String toKey(String command) {
        return command.toLowerCase(Locale.ENGLISH);
    }

    /**
     * A material name as Material.valueOf expects it: "oak log" gives "OAK_LOG".
     */
    public static String convert(String input) {
        return toConstantName(input);
    }

    public static String translateColors(String text) {
        return TextUtil.format(text);
    }

    @Nullable
    public static UUID parseUuid(String text) {
        // The text is trimmed. Malformed text gives null instead of an exception.
        try {
            return UUID.fromString(text.trim());
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
