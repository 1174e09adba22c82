/*
 * A node of a command tree built by register: each child gets this node as its parent, is stored
 * under its lowercase name, and then builds its own children through registerSubCommands. The
 * parent link drives the derived values. getPath joins names from the root, getPermission inherits
 * the parent's node plus the name, and usage and help are built from the path and the argument
 * syntax. parseArg and tabComplete look up positional arguments by index, and tabComplete descends
 * into children the same way handle does.
 */
package me.selsarel.betterfarming.core.command.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.command.CommandNode;
import me.selsarel.betterfarming.core.command.base.argument.CommandArgument;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the command tree. The boolean of the constructors tells whether the console may run it.
 */
public abstract class BaseCommand implements CommandNode {
    private final String name;
    @Nullable
    private final String permission;
    private final boolean allowConsole;
    /**
     * Maps each lowercase name to its child in registration order, which is also the order of help
     * lines and completions.
     */
    private final Map<String, BaseCommand> subCommands = new LinkedHashMap<>();
    private final List<CommandArgument> arguments = new ArrayList<>();
    @Nullable
    private CommandNode parent;

    public BaseCommand(String name, @Nullable String permission, boolean allowConsole) {
        this.name = name;
        this.permission = permission;
        this.allowConsole = allowConsole;
    }

    public BaseCommand(String name, boolean allowConsole) {
        this(name, null, allowConsole);
    }

    /**
     * Runs the command with the arguments that follow its name; false when it did nothing.
     */
    public abstract boolean execute(@NotNull CommandSender sender, @NotNull String[] args);

    /**
     * Hook called once the node has its parent; subclasses register their children here so those
     * children see a full path.
     */
    protected void registerSubCommands() {
    }

    public BaseCommand addArguments(CommandArgument... arguments) {
        this.arguments.addAll(Arrays.asList(arguments));
        return this;
    }

    public void register(BaseCommand... commands) {
        for (BaseCommand command : commands) {
            // The parent is set before the child registers its own children, so getPath and
            // getPermission resolve through the whole chain. A later child with the same lowercase
            // name replaces the earlier one.
            command.parent = this;
            subCommands.put(command.getName().toLowerCase(), command);
            command.register();
        }
    }

    @Override
    public void register() {
        registerSubCommands();
    }

    /**
     * Parses the argument at the index; null when an optional one is not given. A missing required
     * argument answers with the usage, a wrong one with the reason.
     */
    @Nullable
    public Object parseArg(@NotNull CommandSender sender, @NotNull String[] args, int index) throws ArgumentException {
        CommandArgument argument = getArgument(index);
        // Input is missing: an optional argument yields null, and a required one sends the usage
        // and throws. The sender has been told either way, so callers only need to return false.
        if (index >= args.length) {
            if (!argument.isRequired()) {
                return null;
            }
            sender.sendMessage(ChatColor.RED + "Usage: " + getUsage(sender));
            throw new ArgumentException("Missing " + argument.getName());
        }
        try {
            return argument.parse(sender, args[index]);
        } catch (ArgumentException e) {
            sender.sendMessage(ChatColor.RED + e.getMessage());
            throw e;
        }
    }

    /**
     * True when the last argument is "confirm"; otherwise asks for it with the command to rerun.
     */
    public boolean confirm(@NotNull CommandSender sender, @NotNull String[] args, String[] placeholders, String[] values) {
        // Only the last word counts, and case is ignored: "remove 3 confirm" passes, while "remove
        // confirm 3" sends the general.confirm message.
        if (args.length > 0 && args[args.length - 1].equalsIgnoreCase("confirm")) {
            return true;
        }
        BetterFarmingPlugin.getInstance().getMessages().send(sender, "general.confirm", placeholders, values);
        return false;
    }

    /**
     * The command line that runs this node, e.g. "betterfarming get".
     */
    public String getCommand() {
        return getPath();
    }

    public boolean hasPermission(@NotNull CommandSender sender) {
        String permission = getPermission();
        return permission == null || sender.hasPermission(permission);
    }

    @Nullable
    public List<String> tabComplete(@Nullable CommandNode parent, @Nullable Player player, @NotNull String[] args) {
        if (args.length == 0) {
            return Collections.emptyList();
        }
        List<String> completions = new ArrayList<>();
        // Single word: offer the children whose names start with it, ignoring case and hiding
        // those a player lacks permission for. The console (null player) sees them all.
        if (args.length == 1) {
            for (BaseCommand command : subCommands.values()) {
                if (player == null || command.hasPermission(player)) {
                    completions.add(command.getName());
                }
            }
            completions = filterOptions(args[0], completions.toArray(new String[0]));
        } else {
            // More than one word: if the first names a child, hand it the rest. A player without
            // that child's permission gets no suggestions.
            BaseCommand command = getSubCommand(args[0]);
            if (command != null) {
                return player == null || command.hasPermission(player) ? command.tabComplete(this, player, Arrays.copyOfRange(args, 1, args.length)) : Collections.emptyList();
            }
        }
        // The last word is also offered this node's argument at the same index; with one word, the
        // first argument's completions are appended after the child names.
        CommandArgument argument = getArgument(args.length - 1);
        if (argument != null) {
            List<String> options = argument.tabComplete(this, player, args[args.length - 1]);
            if (options != null) {
                completions.addAll(options);
            }
        }
        return completions;
    }

    public static List<String> filterOptions(String input, String... options) {
        List<String> result = new ArrayList<>();
        for (String option : options) {
            // Case-insensitive prefix match: input "ST" keeps "Steve", and an empty input keeps
            // every option.
            if (option.toLowerCase().startsWith(input.toLowerCase())) {
                result.add(option);
            }
        }
        return result;
    }

    @Override
    public @NotNull String getSyntax() {
        StringBuilder builder = new StringBuilder();
        for (CommandArgument argument : arguments) {
            builder.append(' ').append(argument.getSyntax());
        }
        // trim removes the leading space. No arguments give "", and a player plus an optional
        // number give "<player> [number]".
        return builder.toString().trim();
    }

    @Override
    public @NotNull String getDescription() {
        return "";
    }

    @Override
    public @Nullable CommandNode getParent() {
        return parent;
    }

    @Override
    public boolean isPlayerOnly() {
        return !allowConsole;
    }

    @Override
    public String getUsage(@Nullable CommandSender sender) {
        // trim drops the trailing space of a node without arguments, giving for example
        // "/betterfarming save" or "/betterfarming list <player>".
        return ("/" + getCommand() + " " + getSyntax()).trim();
    }

    @Override
    public @NotNull String getHelp() {
        // The node's own usage comes first, then one line per child in registration order.
        StringBuilder builder = new StringBuilder(getUsage(null));
        for (BaseCommand command : subCommands.values()) {
            builder.append('\n').append(command.getUsage(null));
        }
        return builder.toString();
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    @Override
    public @NotNull Collection<BaseCommand> getSubCommands() {
        return subCommands.values();
    }

    @Override
    public @NotNull String getPath() {
        return parent == null ? name : parent.getPath() + " " + name;
    }

    @Override
    public @Nullable String getPermission() {
        // A node's own permission wins, and a root without one has none. Otherwise the permission
        // is inherited: parent "betterfarming.admin" and name "reload" give
        // "betterfarming.admin.reload". A parent without a permission leaves the child open to
        // everyone.
        if (permission != null || parent == null) {
            return permission;
        }
        String parentPermission = parent.getPermission();
        return parentPermission == null ? null : parentPermission + "." + name;
    }

    @Override
    public @Nullable BaseCommand getSubCommand(@NotNull String label) {
        return subCommands.get(label.toLowerCase());
    }

    @Override
    public @Nullable CommandArgument getArgument(int index) {
        return index >= 0 && index < arguments.size() ? arguments.get(index) : null;
    }
}
