/*
 * Holds the shared parsers for command arguments. Each is a Type with a name for usage syntax and
 * a parse that turns the text into a value or throws an ArgumentException, whose message is shown
 * to the sender. Each also has a completion list that stays empty unless the type overrides it.
 */
package me.selsarel.betterfarming.core.commands.sub.arguments;

import java.util.Collections;
import java.util.List;

import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArgumentTypes {

    public static final Type<Player> PLAYER = new Type<Player>("player") {
        @Override
        public Player parse(@NotNull CommandSender sender, @NotNull String input) throws ArgumentException {
            // Only the full name of an online player matches, not a prefix; otherwise the reason
            // names the input.
            Player player = Bukkit.getPlayerExact(input);
            if (player == null) {
                throw new ArgumentException("Player " + input + " is not online.");
            }
            return player;
        }

        @Override
        public List<String> complete(@Nullable Player player, String input) {
            return SubCommand.filterOptions(input, Bukkit.getOnlinePlayers().stream().map(Player::getName).toArray(String[]::new));
        }
    };

    public static final Type<OfflinePlayer> OFFLINE_PLAYER = new Type<OfflinePlayer>("player") {
        @Override
        public OfflinePlayer parse(@NotNull CommandSender sender, @NotNull String input) throws ArgumentException {
            // An online match is returned first and skips the lookup by name below.
            Player online = Bukkit.getPlayerExact(input);
            if (online != null) {
                return online;
            }
            @SuppressWarnings("deprecation")
            OfflinePlayer player = Bukkit.getOfflinePlayer(input);
            // Bukkit returns an OfflinePlayer for any name, so hasPlayedBefore is what separates
            // an unknown name from a known one.
            if (!player.hasPlayedBefore()) {
                throw new ArgumentException("Player " + input + " was not found.");
            }
            return player;
        }

        @Override
        public List<String> complete(@Nullable Player player, String input) {
            // Suggests online names only; an offline player still parses when the name is typed in
            // full.
            return PLAYER.complete(player, input);
        }
    };

    public static final Type<Integer> INTEGER = new Type<Integer>("number") {
        @Override
        public Integer parse(@NotNull CommandSender sender, @NotNull String input) throws ArgumentException {
            try {
                // Accepts a signed decimal within int range: "42" and "-3" parse, while "4.5" or
                // "3000000000" give "... is not a number.".
                return Integer.parseInt(input);
            } catch (NumberFormatException e) {
                throw new ArgumentException(input + " is not a number.");
            }
        }
    };

    public static final Type<String> DATABASE = new Type<String>("database") {
        @Override
        public String parse(@NotNull CommandSender sender, @NotNull String input) {
            // No check is made: any text is passed through, and there are no completions.
            return input;
        }
    };

    private ArgumentTypes() {
    }

    public abstract static class Type<T> {
        private final String name;

        protected Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public abstract T parse(@NotNull CommandSender sender, @NotNull String input) throws ArgumentException;

        @Nullable
        public List<String> complete(@Nullable Player player, String input) {
            return Collections.emptyList();
        }
    }
}
