// Stand-in for the Bukkit server API (not the real server): a dropped item of the stand-in worlds.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class SimpleItem extends SimpleEntity implements Item {
    private final ItemStack stack;

    public SimpleItem(Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, location);
        this.stack = stack.clone();
    }

    @Override public ItemStack getItemStack() { return stack.clone(); }
}
