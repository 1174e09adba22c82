/*
 * Describes one node of a command tree: its name, syntax, help text, usage and permission, its
 * optional parent, the child subcommands it can look up by label, and its positional arguments
 * looked up by index. getParent, getPermission, getSubCommand and getArgument may return null.
 */
package me.selsarel.betterfarming.core.command;

import java.util.Collection;

import me.selsarel.betterfarming.core.command.base.BaseCommand;
import me.selsarel.betterfarming.core.command.base.argument.CommandArgument;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommandNode {

    @NotNull
    String getSyntax();

    @NotNull
    String getDescription();

    @Nullable
    CommandNode getParent();

    boolean isPlayerOnly();

    String getUsage(@Nullable CommandSender sender);

    @NotNull
    String getHelp();

    @NotNull
    String getName();

    @NotNull
    Collection<BaseCommand> getSubCommands();

    @NotNull
    String getPath();

    @Nullable
    String getPermission();

    void register();

    @Nullable
    BaseCommand getSubCommand(@NotNull String label);

    @Nullable
    CommandArgument getArgument(int index);
}
