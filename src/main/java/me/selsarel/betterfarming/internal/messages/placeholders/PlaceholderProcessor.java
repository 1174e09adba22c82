package me.selsarel.betterfarming.internal.messages.placeholders;

import org.bukkit.entity.Player;

/**
 * Fills a player's own placeholders into a text.
 */
public class PlaceholderProcessor {

    public String replace(Player player, String text) {
        // Only {player} is replaced, by the name. Any other placeholder stays as written.
        return text.replace("{player}", player.getName());
    }
}
