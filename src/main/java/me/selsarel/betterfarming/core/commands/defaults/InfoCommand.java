/*
 * Info subcommand, allowed from the console, that sends three lines. They give the plugin name and
 * version from its description, the server version, and the database type with the number of farm
 * types.
 */
package me.selsarel.betterfarming.core.commands.defaults;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.jetbrains.annotations.NotNull;

public class InfoCommand extends SubCommand {

    public InfoCommand() {
        super("info", true);
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
        BetterFarming plugin = BetterFarming.getInstance();
        PluginDescriptionFile description = plugin.getDescription();
        sender.sendMessage(ChatColor.AQUA + description.getName() + ChatColor.GRAY + " v" + description.getVersion());
        sender.sendMessage(ChatColor.GRAY + "Server: " + Bukkit.getVersion());
        // The database and farm config are read at the time of each call, so the figures match the
        // plugin's current objects.
        sender.sendMessage(ChatColor.GRAY + "Database: " + plugin.getDatabase().getType() + ", farm types: " + plugin.getFarmConfig().farmTypes.size());
        return true;
    }
}
