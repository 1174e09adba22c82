package me.selsarel.betterfarming.internal.api.text;

import java.util.Locale;

/**
 * Used to specify a method to convert string case.
 *
 */
public interface CaseConverter {

    /**
     * Converts the case of the string, based on the logic of this object instance.
     *
     * @param in the input string
     * @return the text, with modifications to the case
     */
    String convert(String in);

    /**
     * Uppercase conversion
     *
     * @param text text to convert
     * @return upper case
     */
    static String toUpper(final String text) {
        // A fixed locale keeps results independent of the server default, for example under
        // Turkish dotted and dotless i rules.
        return text.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Lowercase conversion
     *
     * @param text text to convert
     * @return lower case
     */
    static String toLower(final String text) {
        // Uses a fixed English locale for the same reason as toUpper.
        return text.toLowerCase(Locale.ENGLISH);
    }
}
