/*
 * One-method contract that yields a boolean from an optional player, arguments and tlc.
 */
package me.selsarel.betterfarming.core.gui.config;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public interface CommandHandler {
    boolean check(@Nullable Player player, @Nullable String[] args, String[] tlc);
}
