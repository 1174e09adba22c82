/*
 * Registers crafting recipes for farm types, turns crafted farm items into items tied to the
 * crafting player, and passes player join and quit to the farm manager. The constructor walks
 * every configured farm type and registers a recipe for each one that defines one, using an item
 * built with a null owner. A failure for one type is logged and the loop moves on to the rest.
 */
package me.selsarel.betterfarming.listener;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.util.recipe.RecipeUtil;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.commands.GetCommand;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class FarmRecipeListener extends BaseListener implements Listener {

    public FarmRecipeListener() {
        for (FarmType farmType : BetterFarming.getInstance().getFarmConfig().farmTypes.values()) {
            if (farmType.recipe == null) continue;

            try {
                RecipeUtil.register(farmType.recipe, farmType.name, GetCommand.createItem(farmType, null));
            } catch (Throwable e) {
                BetterFarmingPlugin.log("Failed to register recipe for farm type: " + farmType.name, e);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) {
        farmManager.playerJoin(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onCraftItem(CraftItemEvent event) {
        ItemStack currentItem = event.getCurrentItem();
        if (currentItem == null) return;

        FarmType farmType = BetterFarming.getInstance().getFarmConfig().getFarmType(currentItem);
        if (farmType == null) return;

        // Farm items cannot be crafted with shift-click
        if (event.isShiftClick()) {
            event.setCancelled(true);
            return;
        }

        // The crafted result is swapped for a fresh item built from the same farm type with the
        // clicker's UUID.
        event.setCurrentItem(GetCommand.createItem(farmType, event.getWhoClicked().getUniqueId()));
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerQuit(PlayerQuitEvent event) {
        farmManager.playerQuit(event.getPlayer().getUniqueId());
    }
}
