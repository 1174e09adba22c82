/*
 * Turns text with '&' colour codes into coloured chat text.
 */
package me.selsarel.betterfarming.common.text;

import org.bukkit.ChatColor;

public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Translates the '&' colour codes.
     */
    public static String format(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
