/*
 * Reload subcommand, allowed from the console. It runs the subclass's reloadConfig and reports
 * success or failure to the sender.
 */
package me.selsarel.betterfarming.core.commands.defaults;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractReload extends SubCommand {

    public AbstractReload() {
        super("reload", true);
    }

    protected abstract void reloadConfig();

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
        // Any exception is logged at SEVERE with its stack trace and its message is echoed in red.
        // Returning false then sends help only if this node has children.
        try {
            reloadConfig();
        } catch (Exception e) {
            BetterFarmingPlugin.log("Failed to reload the configuration.", e);
            sender.sendMessage(ChatColor.RED + "Failed to reload the configuration: " + e.getMessage());
            return false;
        }
        sender.sendMessage(ChatColor.GREEN + "The configuration has been reloaded.");
        return true;
    }
}
