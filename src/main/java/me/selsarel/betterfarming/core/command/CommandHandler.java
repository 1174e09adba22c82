/*
 * Wraps the given children in a root node and registers that root with the server under the
 * plugin's name, with aliases from config. handle routes each command line down the tree by
 * recursion, checking permission and player-only at every node it passes, so a child is reached
 * only after all its ancestors pass. A static map keeps the last completion list per sender.
 */
package me.selsarel.betterfarming.core.command;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.command.base.BaseCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs command lines through the command tree and keeps the last completions per sender.
 */
public class CommandHandler {
    /**
     * Keyed by sender name with one entry per sender; a ConcurrentHashMap, so reads and writes
     * from different threads need no locking.
     */
    private static final Map<String, CommandArguments> completions = new ConcurrentHashMap<>();

    /**
     * Registers a root command (declared in plugin.yml) with the given children.
     */
    public CommandAdapter register(String name, BaseCommand... commands) {
        // The root never acts itself: execute returns false, so a bare root command shows the
        // usage of its children.
        BaseCommand root = new BaseCommand(name, true) {
            @Override
            public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
                return false;
            }
        };
        root.register(commands);
        CommandAdapter adapter = new CommandAdapter(this, root);

        // The root command also answers to the aliases of config.yml.
        PluginCommand command = BetterFarmingPlugin.getInstance().getCommand(name);
        command.setAliases(FarmingConfig.getInstance().getStringList("command.aliases"));
        Bukkit.getServer().getCommandMap().register(BetterFarmingPlugin.getInstance().getName(), command);
        return adapter;
    }

    /**
     * args[0] is the label of the node; the rest goes to a subcommand or to the node itself.
     */
    public static boolean handle(@NotNull CommandSender sender, @NotNull String[] args, @NotNull BaseCommand node, boolean root) {
        if (!node.hasPermission(sender)) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }
        if (node.isPlayerOnly() && !(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }

        // args must hold at least this node's label. Example: ["betterfarming","list","Steve"]
        // gives rest ["list","Steve"]. "list" names a child, so the call recurses with rest, and
        // there execute receives ["Steve"].
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        BaseCommand sub = rest.length > 0 ? node.getSubCommand(rest[0]) : null;
        if (sub != null) {
            return handle(sender, rest, sub, false);
        }
        // Every branch returns true. Help is sent only when execute reports false and the node has
        // children.
        if (!node.execute(sender, rest) && !node.getSubCommands().isEmpty()) {
            sender.sendMessage(node.getHelp());
        }
        return true;
    }

    @Nullable
    public static List<String> getCachedCompletions(@NotNull CommandSender sender, @NotNull String[] args) {
        CommandArguments cached = completions.get(sender.getName());
        return cached != null && cached.acceptsArgs(args) ? cached.getCompletions() : null;
    }

    public static void cacheCompletions(@NotNull CommandSender sender, @NotNull String[] args, @Nullable List<String> list) {
        completions.put(sender.getName(), new CommandArguments(args, list));
    }
}
