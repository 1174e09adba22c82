// Stand-in for the Bukkit server API (not the real server): a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
