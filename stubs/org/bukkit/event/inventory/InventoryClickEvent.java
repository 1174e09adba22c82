// Stand-in for the Bukkit server API (not the real server): a player clicks a slot of an open view; as on the server, CraftItemEvent's handlers are kept in its list.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    private final ClickType click;
    private final int whichSlot;
    private final int rawSlot;

    /**
     * Ignores slot type and action, which Bukkit keeps and returns.
     */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.rawSlot = slot;
        this.whichSlot = slot < 0 ? slot : view.convertSlot(slot);
        this.click = click;
    }

    public ItemStack getCurrentItem() { return getView().getItem(rawSlot); }

    public void setCurrentItem(ItemStack stack) { getView().setItem(rawSlot, stack); }

    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public int getSlot() { return whichSlot; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
