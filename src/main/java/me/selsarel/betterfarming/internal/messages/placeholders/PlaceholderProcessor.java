package me.selsarel.betterfarming.internal.messages.placeholders;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * Fills a player's own placeholders into a text.
 */
public class PlaceholderProcessor {

    public String replace(Player player, @Nullable String text) {
        if (text == null) {
            return null;
        }

        return text.replace("{player}", player.getName());
    }
}
