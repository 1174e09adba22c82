// Stand-in for the Bukkit server API (not the real server): the inventories of the stand-in server (menus, containers); getItem gives the live stack, setItem stores a copy.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Supplier;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class SimpleInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryType type;
    private final String title;
    private final Supplier<? extends InventoryHolder> holder;
    private final Location location;
    private int maxStackSize = 64;

    public SimpleInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this(() -> holder, type, size, title, null);
    }

    public SimpleInventory(Supplier<? extends InventoryHolder> holder, InventoryType type, int size, String title, Location location) {
        this.items = new ItemStack[size];
        this.type = type;
        this.title = title == null ? type.getDefaultTitle() : title;
        this.holder = holder;
        this.location = location;
    }

    public String getTitle() { return title; }

    @Override public int getSize() { return items.length; }
    @Override public int getMaxStackSize() { return maxStackSize; }
    @Override public void setMaxStackSize(int size) { this.maxStackSize = size; }
    @Override public InventoryType getType() { return type; }
    @Override public InventoryHolder getHolder() { return holder.get(); }

    @Override
    public Location getLocation() {
        if (location != null) return location.clone();
        InventoryHolder h = getHolder();
        return h instanceof org.bukkit.entity.Entity e ? e.getLocation() : null;
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    @Override
    public synchronized ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (isEmpty(item)) {
            items[index] = null;
            return null;
        }
        return item;
    }

    @Override
    public synchronized void setItem(int index, ItemStack item) {
        items[index] = isEmpty(item) ? null : item.clone();
    }

    /** The slots that addItem and the searches look at (not a player's armor and off hand). */
    protected int storageSize() { return items.length; }

    private int stackLimit(ItemStack item) { return Math.min(maxStackSize, item.getMaxStackSize()); }

    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        // A null array or null element throws NullPointerException in this stub, unlike Bukkit,
        // which rejects both with an IllegalArgumentException.
        Objects.requireNonNull(add, "Items cannot be null");
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            ItemStack item = add[i];
            Objects.requireNonNull(item, "ItemStack cannot be null");
            int toAdd = item.getAmount();
            int limit = stackLimit(item);
            for (int s = 0; s < storageSize() && toAdd > 0; s++) {
                ItemStack there = getItem(s);
                if (there != null && there.isSimilar(item) && there.getAmount() < limit) {
                    int moved = Math.min(limit - there.getAmount(), toAdd);
                    there.setAmount(there.getAmount() + moved);
                    toAdd -= moved;
                }
            }
            for (int s = 0; s < storageSize() && toAdd > 0; s++) {
                if (getItem(s) == null) {
                    ItemStack stack = item.clone();
                    int moved = Math.min(limit, toAdd);
                    stack.setAmount(moved);
                    items[s] = stack;
                    toAdd -= moved;
                }
            }
            if (toAdd > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toAdd);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public synchronized ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) copy[i] = getItem(i);
        return copy;
    }

    @Override
    public synchronized boolean contains(Material material, int amount) {
        if (amount <= 0) return true;
        for (ItemStack i : all(material).values()) {
            if ((amount -= i.getAmount()) <= 0) return true;
        }
        return false;
    }

    @Override
    public synchronized HashMap<Integer, ? extends ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> map = new HashMap<>();
        for (int i = 0; i < storageSize(); i++) {
            ItemStack it = getItem(i);
            if (it != null && it.getType() == material) map.put(i, it);
        }
        return map;
    }

    @Override
    public synchronized int first(Material material) {
        for (int i = 0; i < storageSize(); i++) {
            ItemStack it = getItem(i);
            if (it != null && it.getType() == material) return i;
        }
        return -1;
    }

    @Override
    public synchronized int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) {
            if (getItem(i) == null) return i;
        }
        return -1;
    }

    @Override public synchronized void clear() { Arrays.fill(items, null); }

    @Override
    public String toString() { return "Inventory{" + type + ", " + title + ", " + items.length + " slots}"; }
}
