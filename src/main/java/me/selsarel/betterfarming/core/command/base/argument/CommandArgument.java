/*
 * Describes one positional command argument: its name, whether it is required, how its text is
 * parsed into a value and which completions it offers.
 */
package me.selsarel.betterfarming.core.command.base.argument;

import java.util.List;

import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.command.base.BaseCommand;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommandArgument {

    @NotNull
    String getName();

    boolean isRequired();

    @Nullable
    Object parse(@NotNull CommandSender sender, @NotNull String input) throws ArgumentException;

    @Nullable
    List<String> tabComplete(@NotNull BaseCommand command, @Nullable Player player, @NotNull String input);

    /**
     * A required argument renders in angle brackets and an optional one in square brackets:
     * "player" gives <player> and an optional "number" gives [number]. BaseCommand joins these
     * into usage lines.
     */
    @NotNull
    default String getSyntax() {
        return isRequired() ? "<" + getName() + ">" : "[" + getName() + "]";
    }
}
