/*
 * Defines the command argument type named type, which turns a farm type name into a FarmType
 * through the farming config. Unknown names are rejected with a message that lists the valid
 * names. Tab completion filters the same config key set against what has been typed. The class
 * only holds this constant and cannot be instantiated.
 */
package me.selsarel.betterfarming.commands.base;

import java.util.List;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;
import me.selsarel.betterfarming.core.commands.sub.arguments.ArgumentTypes;
import me.selsarel.betterfarming.farm.FarmType;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FarmTypeArguments {

    public static final ArgumentTypes.Type<FarmType> FARM_TYPE = new ArgumentTypes.Type<FarmType>("type") {
        @Override
        public FarmType parse(@NotNull CommandSender sender, @NotNull String input) throws ArgumentException {
            // Resolution is left to the config's getFarmType, and a null result means the name is
            // unknown.
            FarmType type = BetterFarming.getInstance().getFarmConfig().getFarmType(input);
            if (type == null) {
                // The error lists all configured type names, so the player sees the valid choices.
                throw new ArgumentException("Unknown farm type " + input + ". Types: " + String.join(", ", BetterFarming.getInstance().getFarmConfig().farmTypes.keySet()));
            }
            return type;
        }

        @Override
        public List<String> complete(@Nullable Player player, String input) {
            // Offers the configured type names through SubCommand.filterOptions, the same names
            // that parse accepts.
            return SubCommand.filterOptions(input, BetterFarming.getInstance().getFarmConfig().farmTypes.keySet().toArray(new String[0]));
        }
    };

    private FarmTypeArguments() {
    }
}
