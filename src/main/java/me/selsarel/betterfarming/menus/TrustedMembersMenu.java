/*
 * Member menu for one farm that gives the base member menu the farm plus the flags for setting
 * roles, trusting and untrusting. The farm answers membership and trust checks, only farm members
 * may click, and the member cap is the viewing player's "betterfarming.members" permission limit.
 */
package me.selsarel.betterfarming.menus;

import java.util.UUID;

import me.selsarel.betterfarming.api.enums.ManagementFlag;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.framework.gui.menu.list.AbstractMemberMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;

public class TrustedMembersMenu extends AbstractMemberMenu {
    private final FarmImpl farm;

    public TrustedMembersMenu(BasePlayer player, FarmImpl farm) {
        super("farm_trusted", player, farm, ManagementFlag.PLAYER_SETROLE, ManagementFlag.PLAYER_TRUST,
                ManagementFlag.PLAYER_UNTRUST, null);

        this.farm = farm;
        init();
    }

    @Override
    public boolean isMember(UUID uuid) {
        return this.farm.isMember(uuid);
    }

    @Override
    public boolean canClick(UUID player, @NotNull InventoryClickEvent event) {
        // The event is ignored, and the check depends only on whether the clicking player's UUID
        // belongs to a farm member.
        return this.farm.isMember(player);
    }

    @Override
    protected int getMemberLimit() {
        // The limit is read from the viewing player, not from the farm's owner.
        return BetterFarmingPlugin.getInstance().getPermissions().getLimit(this.player.getPlayer(), "betterfarming.members");
    }

    @Override
    protected boolean isTrusted(UUID uuid) {
        return this.farm.isTrustedMember(uuid);
    }
}
