// Stand-in for the Bukkit server API (not the real server): slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    int getMaxStackSize();

    void setMaxStackSize(int size);

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    boolean contains(Material material, int amount);

    HashMap<Integer, ? extends ItemStack> all(Material material);

    int first(Material material);

    int firstEmpty();

    void clear();

    InventoryType getType();

    InventoryHolder getHolder();

    Location getLocation();
}
