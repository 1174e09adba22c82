/*
 * Lists what members may do inside a farm, each with an id, a name and two access flags.
 * Permission strings and the denied message key are built from the name; HARVEST gives
 * betterfarming.bypass.harvest, betterfarming.role.harvest and denied.harvest. Every constant
 * reports CommandType.ACTION.
 */
package me.selsarel.betterfarming.api.enums;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.internal.api.actions.types.ActionInfo;
import me.selsarel.betterfarming.internal.api.actions.types.CommandType;

import org.bukkit.entity.Player;

/**
 * What members may do inside a farm. applyPublic settings are open to everybody on a public farm;
 * region settings to everybody the protection plug-in allows at the center.
 */
public enum RoleSetting implements ActionInfo {
    HARVEST(1, "harvest", true, true),
    PLANT(2, "plant", true, true),
    BLOCK_BREAK(3, "block-break", false, true),
    INTERACT(4, "interact", true, true);

    public final int id;
    public final String name;
    /**
     * False only for BLOCK_BREAK, so breaking blocks is never opened to everybody on a public
     * farm.
     */
    public final boolean applyPublic;
    /**
     * True for all four settings.
     */
    public final boolean region;

    RoleSetting(int id, String name, boolean applyPublic, boolean region) {
        this.id = id;
        this.name = name;
        this.applyPublic = applyPublic;
        this.region = region;
    }

    /**
     * Looks up the message under denied.<name> and fills {player} with the farm owner's cached
     * name; HARVEST, for example, sends denied.harvest naming the owner.
     */
    public void sendDenied(Player player, FarmImpl farm) {
        BetterFarmingPlugin.getPlugin().getMessages().send(player, getMessageKey(), "{player}", BetterFarmingPlugin.getPlugin().getPlayerCache().getName(farm.getOwner()));
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getBypassPermission() {
        return "betterfarming.bypass." + this.name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public CommandType getType() {
        return CommandType.ACTION;
    }

    @Override
    public String getTogglePermission() {
        return "betterfarming.role." + this.name;
    }

    @Override
    public String getMessageKey() {
        // This uses the same denied. prefix as ManagementFlag, so names shared by both enums would
        // map to one message.
        return "denied." + this.name;
    }
}
