/*
 * list subcommand that parses one required player argument and loads that target's data
 * asynchronously through the subclass. Then, on the main thread, it hands sendList the sender's
 * FarmUser, the target's data and the target's farm locations. It is built with allowConsole
 * false, so handle rejects the console before execute runs.
 */
package me.selsarel.betterfarming.core.commands.defaults.list;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;
import me.selsarel.betterfarming.core.commands.sub.arguments.Argument;
import me.selsarel.betterfarming.core.commands.sub.arguments.ArgumentTypes;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.DropLocation;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.framework.player.BasePlayer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * list <player>: loads the target's data, then shows the target's farms to the sender.
 */
public abstract class AbstractListCommand extends SubCommand {

    public AbstractListCommand(String permission) {
        super("list", permission, false);
        addArguments(new Argument(ArgumentTypes.OFFLINE_PLAYER));
    }

    protected abstract CompletableFuture<? extends BasePlayer> loadData(UUID target);

    protected abstract void sendList(BasePlayer player, BasePlayer target, Map<Integer, ? extends BaseFarmLocation> locations, @Nullable World world);

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
        OfflinePlayer target;
        try {
            // parseArg has already messaged the sender about a missing or unknown player, so
            // returning false is enough.
            target = (OfflinePlayer) parseArg(sender, args, 0);
        } catch (ArgumentException e) {
            return false;
        }

        // The cast holds because this node is player-only and handle stops every other sender
        // first.
        Player player = (Player) sender;
        // The future may complete off the main thread, and runTask moves sendList back onto it.
        // This call passes null as the world.
        loadData(target.getUniqueId()).thenAccept(data -> Bukkit.getScheduler().runTask(BetterFarming.getInstance(), () ->
                sendList(BetterFarming.plugin.services.farmManager.getFarmUser(player.getUniqueId()), data, getLocations(data), null)));
        return true;
    }

    protected Map<Integer, ? extends BaseFarmLocation> getLocations(BasePlayer target) {
        Map<Integer, DropLocation> locations = new LinkedHashMap<>();
        // The target must be a FarmUser. Keys are farm IDs in getFarms order, each mapped to a
        // DropLocation at the farm's center.
        for (FarmImpl farm : ((FarmUser) target).getFarms()) {
            locations.put(farm.getID(), new DropLocation(farm.center, farm));
        }
        return locations;
    }
}
