/*
 * Checks the crop farm's shaped recipe and the listener that handles crafting it. The recipe is
 * read back from the server by its namespaced key, and its shape, its ingredient and its ownerless
 * result are asserted. The farm type "tree" is shown to have no recipe. Two crafts then show that
 * a normal left click stamps the crafter's UUID as owner on the item, while a shift click is
 * cancelled and leaves the item without one.
 */
package me.selsarel.betterfarming.listener;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import me.selsarel.betterfarming.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class FarmRecipeListenerTest extends TestServer {

    @Test
    void craftedFarmBelongsToTheCrafterAndShiftClickIsRefused() {
        ShapedRecipe recipe = (ShapedRecipe) Bukkit.getRecipe(new NamespacedKey(plugin, "farm_crop"));
        assertArrayEquals(new String[]{"WWW", "WHW", "WWW"}, recipe.getShape());
        // The middle 'H' of the shape maps to a single hay block, and the 'W' ring surrounds it.
        assertEquals(new ItemStack(Material.HAY_BLOCK), recipe.getIngredientMap().get('H'));
        assertNull(plugin.getVersion().getOwner(recipe.getResult().getItemMeta()), "the recipe's item has no owner");
        assertNull(Bukkit.getRecipe(new NamespacedKey(plugin, "farm_tree")), "a type without a recipe has none");

        SimplePlayer player = join("Crafter");
        // The left click is expected to go through, and the item in the result slot now carries
        // the crafter's UUID.
        assertEquals(player.getUniqueId(), plugin.getVersion().getOwner(craft(player, recipe, ClickType.LEFT, false).getItemMeta()));
        assertNull(plugin.getVersion().getOwner(craft(player, recipe, ClickType.SHIFT_LEFT, true).getItemMeta()));
    }

    /**
     * The recipe's result is put into raw slot 0 of the player's open view, which is treated as
     * the RESULT slot. The event is fired and the expected cancellation is asserted. The helper
     * returns the slot's current item, so any owner set by the listener can be read from it.
     */
    private static ItemStack craft(SimplePlayer player, ShapedRecipe recipe, ClickType click, boolean cancelled) {
        InventoryView view = player.getOpenInventory();
        view.setItem(0, recipe.getResult());
        CraftItemEvent event = new CraftItemEvent(recipe, view, InventoryType.SlotType.RESULT, 0, click, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(event);
        assertEquals(cancelled, event.isCancelled());
        return event.getCurrentItem();
    }
}
