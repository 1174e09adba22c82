/*
 * Adapts an ArgumentTypes.Type to CommandArgument. The name defaults to the type's name, the
 * argument is required unless setRequired(false) is called, and parsing and completion delegate to
 * the type.
 */
package me.selsarel.betterfarming.core.commands.sub.arguments;

import java.util.List;

import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.command.base.BaseCommand;
import me.selsarel.betterfarming.core.command.base.argument.CommandArgument;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Argument implements CommandArgument {
    /**
     * One shared optional "number" argument; calling setRequired on it changes every command that
     * uses it.
     */
    public static final Argument INTEGER = new Argument(ArgumentTypes.INTEGER).setRequired(false);

    private final ArgumentTypes.Type<?> type;
    private final String name;
    private boolean required = true;

    public Argument(ArgumentTypes.Type<?> type) {
        this(type, type.getName());
    }

    public Argument(ArgumentTypes.Type<?> type, String name) {
        this.type = type;
        this.name = name;
    }

    public Argument setRequired(boolean required) {
        this.required = required;
        return this;
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public @Nullable Object parse(@NotNull CommandSender sender, @NotNull String input) throws ArgumentException {
        return type.parse(sender, input);
    }

    @Override
    public @Nullable List<String> tabComplete(@NotNull BaseCommand command, @Nullable Player player, @NotNull String input) {
        // Passes the command on only when it is a SubCommand, otherwise null; subclasses can
        // override complete to make use of it.
        return complete(command instanceof SubCommand ? (SubCommand) command : null, player, input);
    }

    @Nullable
    protected List<String> complete(SubCommand command, @Nullable Player player, String input) {
        // The default ignores the command and asks the type, which returns an empty list unless it
        // overrides complete.
        return type.complete(player, input);
    }
}
