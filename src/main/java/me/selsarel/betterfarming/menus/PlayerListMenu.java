/*
 * Paged list of a player's farms, keyed by farm id, where each entry fills {type} with its farm
 * type's name. Selecting an entry looks the farm up in the database: an existing farm opens its
 * FarmMenu. A missing farm is removed from the user's farm list and from this menu, and the page
 * is redrawn. Listing costs nothing, and saveFarm writes the user's farms back to the database.
 */
package me.selsarel.betterfarming.menus;

import java.util.Map;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.framework.gui.menu.list.paged.PagedMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.menus.main.FarmMenu;
import me.selsarel.betterfarming.farm2.DropLocation;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.farm.player.FarmUser;

import org.bukkit.World;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.Nullable;

public class PlayerListMenu extends PagedMenu {

    public PlayerListMenu(BasePlayer player, @Nullable World world, Map<Integer, ? extends BaseFarmLocation> locations) {
        super("player_list", player, player, world, locations, new String[]{"{type}"});
        init();
    }

    @Override
    protected double getCost() {
        return 0;
    }

    @Override
    protected String @Nullable [] getDisplayArgs(BaseFarmLocation entry) {
        // Every location given to this menu is expected to be a DropLocation, or the cast throws.
        return new String[]{((DropLocation) entry).source.farmType.name};
    }

    @Override
    protected void onSelect(Integer farmID, BaseFarmLocation entry, InventoryClickEvent event) {
        FarmImpl farm = BetterFarming.getInstance().getDatabase().getFarm(farmID);
        if (farm == null) {
            ((FarmUser) this.user).removeFarm(farmID);
            removeEntry(farmID);
            refreshPage();
        } else {
            new FarmMenu(this.player, this.user, farm).open();
        }
    }

    @Override
    protected void saveFarm() {
        BetterFarming.getInstance().getDatabase().saveFarms(((FarmUser) this.user));
    }

    @Override
    protected void addButtons() {
    }
}
