/*
 * Holds fixed static codes, identifiers and language names; the getters return constant literals
 * and do not read the mutable fields.
 */
package me.selsarel.betterfarming.util;

public class LocaleSettings {
    public static String primaryCode = "BM";
    public static String secondaryCode = "BM";
    public static String language = "english";

    public static String getPrimaryId() {
        return "12345";
    }

    public static String getSecondaryId() {
        return "87654321";
    }

    public static String resourceId = "123456";

    public static String getRegion() {
        return "BM";
    }

    public static String languageUs = "english_us";
}
