/*
 * Save subcommand, allowed from the console, that calls save on the plugin's database and then
 * confirms in green. The confirmation is sent once save returns.
 */
package me.selsarel.betterfarming.core.commands.defaults;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class SaveCommand extends SubCommand {

    public SaveCommand() {
        super("save", true);
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
        BetterFarming.getInstance().getDatabase().save();
        sender.sendMessage(ChatColor.GREEN + "All data has been saved.");
        return true;
    }
}
