package me.selsarel.betterfarming.core.commands.sub;

import me.selsarel.betterfarming.core.command.base.BaseCommand;
import me.selsarel.betterfarming.core.command.base.argument.CommandArgument;

import org.jetbrains.annotations.Nullable;

/**
 * A child command; without a permission of its own it takes its parent's permission plus its name.
 */
public abstract class SubCommand extends BaseCommand {

    /**
     * No permission of its own, so getPermission derives it from the parent.
     */
    public SubCommand(String name, boolean allowConsole) {
        super(name, allowConsole);
    }

    public SubCommand(String name, @Nullable String permission, boolean allowConsole) {
        super(name, permission, allowConsole);
    }

    /**
     * Only narrows the return type, so chained calls keep a SubCommand.
     */
    @Override
    public SubCommand addArguments(CommandArgument... arguments) {
        super.addArguments(arguments);
        return this;
    }
}
