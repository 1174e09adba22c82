/*
 * Binds a plugin command to a BaseCommand tree: construction registers this object as the
 * command's executor and tab completer and records it in a static lookup keyed by the normalized
 * command name. Execution forwards to CommandHandler with the command name prepended to the
 * arguments. Tab completion consults CommandHandler's per-sender cache before asking the node.
 */
package me.selsarel.betterfarming.core.command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.command.base.BaseCommand;
import me.selsarel.betterfarming.core.util.KeyUtil;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandAdapter implements CommandExecutor, TabCompleter {
    protected final CommandHandler handler;
    protected final BaseCommand node;
    /**
     * Shared by all instances; a later adapter for the same key replaces the earlier one.
     */
    private static final Map<String, CommandAdapter> adapters = new HashMap<>();

    public CommandAdapter(CommandHandler handler, BaseCommand node) {
        this(handler, node, node.getName());
    }

    public CommandAdapter(CommandHandler handler, BaseCommand node, String command) {
        this.node = node;
        this.handler = handler;

        PluginCommand pluginCommand = BetterFarmingPlugin.getInstance().getPlugin().getCommand(command);

        // Bukkit returns null for a command the plugin does not declare, so construction fails
        // here.
        if (pluginCommand == null) {
            throw new IllegalArgumentException("The adapted command " + node.getName() + " does not exist.");
        }

        pluginCommand.setExecutor(this);
        pluginCommand.setTabCompleter(this);

        adapters.put(KeyUtil.toKey(command), this);
    }

    @Nullable
    public static CommandAdapter getAdapter(String command) {
        return adapters.get(KeyUtil.toKey(command));
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command bkCommand, @NotNull String label, @NotNull String[] args) {
        // Prepending the command name means the handler receives the full label path, e.g. /farm
        // help becomes [farm, help].
        return CommandHandler.handle(sender, (String[]) ArrayUtils.add(args, 0, bkCommand.getName()), node, true);
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command bkCommand, @NotNull String label, @NotNull String[] args) {
        List<String> completions = CommandHandler.getCachedCompletions(sender, args);

        if (completions != null) {
            return completions;
        }

        // On a cache miss the node computes completions, receiving the sender as a Player, or null
        // for other senders, and the result is cached for the next request.
        completions = node.tabComplete(null, sender instanceof Player ? (Player) sender : null, args);
        CommandHandler.cacheCompletions(sender, args, completions);

        return completions;
    }
}
