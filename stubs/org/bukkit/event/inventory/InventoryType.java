// Stand-in for the Bukkit server API (not the real server): kinds of inventories, with their default size and title.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), CRAFTING(5, "Crafting"), PLAYER(41, "Player"), HOPPER(5, "Item Hopper");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() { return size; }

    public String getDefaultTitle() { return title; }

    public enum SlotType { RESULT, CRAFTING, CONTAINER, QUICKBAR, OUTSIDE }
}
