/*
 * Lets a player fuel a farm by putting items into the menu's storage slots. Clicks in the player's
 * own inventory or on a storage slot are let through, and a refresh is scheduled so the
 * "final-time" preview re-reads the slots. transferFuel sums the time the stored items would add,
 * capped by the farm's headroom. In transfer mode it also hands back items that are not fuel or do
 * not fit. clearSlots commits that total to the farm and empties the storage slots.
 */
package me.selsarel.betterfarming.menus;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.config.farm.FuelEntry;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.framework.gui.item.button.impl.ActionItems;
import me.selsarel.betterfarming.gui.item.RangeItem;
import me.selsarel.betterfarming.registry.simple.StaticRegistry;
import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.util.TimeUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class FuelMenu extends BaseMenu {
    private final FarmImpl farm;

    public FuelMenu(BasePlayer player, BasePlayer user, FarmImpl farm) {
        super("farm_fuel", player, user);

        this.farm = farm;
        init();
    }

    @Override
    public void onClick(@NotNull InventoryClickEvent event) {
        Inventory inv = Objects.requireNonNull(event.getClickedInventory(), "inv null");
        if (inv.getType() == InventoryType.PLAYER) {
            event.setCancelled(false); // allow item move
            scheduleRefresh();
        } else {
            // Storage slots accept item moves like the player inventory does; any other slot falls
            // through to the base menu's click handling.
            if (((StaticRegistry) getStorage()).getSlots().contains(event.getSlot())) {
                event.setCancelled(false);
                scheduleRefresh();
            } else {
                super.onClick(event);
            }
        }
    }

    @Override
    public void clearSlots() {
        // Fuel is added before the slots are emptied, because transferFuel reads the slot
        // contents; clearing first would queue nothing.
        this.farm.addFuel(transferFuel(true));

        ((StaticRegistry) getStorage()).getSlots().forEachMatching(slot -> {
            this.inventory.setItem(slot, null);
            return true;
        });
    }

    @Override
    public boolean canTakeItems() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected int getSize() {
        // There are no indexed entries, since fuel is placed into the storage slots instead.
        return 0;
    }

    @Override
    protected void addButtons() {
        ActionItems.create(this, "items", event -> {
            new FuelItemsMenu(this.player, this.user, this.farm.farmType).open();
            return false;
        });

        ActionItems.create(this, "final-time",
                null,
                new String[]{"{current}", "{time}", "{max}"},
                () -> new String[]{TimeUtils.formatDuration(this.farm.getFuelTime()), TimeUtils.formatDuration(this.farm.getFuelTime() + transferFuel(false)), TimeUtils.formatDuration(this.farm.farmType.maxFuel)},
                null, null, null
        );
    }

    @Override
    protected void fillSlot(int slot, int index) {
    }

    private long transferFuel(boolean transfer) {
        long queued = 0;
        // Example: maxFuel 3600 with fuel time 3000 gives headroom 600, and a fuel time above
        // maxFuel gives 0 rather than a negative value.
        long headroom = Math.max(this.farm.farmType.maxFuel - this.farm.getFuelTime(), 0);
        long remaining = headroom;

        for (Map.Entry<Integer, ItemStack> entry : getInventoryItems().entrySet()) {
            ItemStack item = entry.getValue();
            FuelEntry fuelEntry = this.farm.farmType.getFuel(item);

            // Non-fuel items are returned as a copy but left in the slot, so they count for
            // nothing here.
            if (fuelEntry == null) {
                if (transfer) {
                    giveBack(item.clone());
                }

                continue;
            } else if (remaining < 1) {
                if (transfer) {
                    giveBack(item.clone());
                    this.inventory.setItem(entry.getKey(), null);
                    continue;
                } else {
                    return headroom;
                }
            }

            int amount = calcAmount(fuelEntry, item, remaining);
            int available = item.getAmount();
            int excess = available - amount;

            // A stack larger than the headroom allows is split: the excess returns to the player
            // and only the fitting part counts, in the preview as well. Example: timePerItem 60,
            // remaining 150, stack of 5 gives amount 2, excess 3, value 120.
            if (excess > 0) {
                ItemStack toQueue = item.clone();
                toQueue.setAmount(amount);
                if (transfer) {
                    ItemStack excessStack = item.clone();
                    excessStack.setAmount(excess);
                    giveBack(excessStack);
                }
                item = toQueue;
            }

            // After a split, item is the fitting part, so only that part's time is counted.
            long value = calcFuelValue(fuelEntry, item);
            remaining -= value;
            queued += value;
        }

        return queued;
    }

    private Map<Integer, ItemStack> getInventoryItems() {
        Map<Integer, ItemStack> map = new HashMap<>();
        this.player.getPlayer().updateInventory();

        ((StaticRegistry) getStorage()).getSlots().forEachMatching(slot -> {
            RangeItem button = this.buttons.get(slot);
            ItemStack item = this.inventory.getItem(slot);

            // A slot counts only if it holds an item that differs from that slot's button display
            // item, so placeholder icons are skipped.
            if ((button == null || !button.getDisplayItem().equals(item)) && item != null) {
                map.put(slot, item);
            }

            return true;
        });

        return map;
    }

    private int calcAmount(FuelEntry entry, ItemStack stack, long available) {
        // Integer division floors the count, so a remaining time below timePerItem gives 0 and the
        // whole stack becomes excess.
        return (int) Math.min(available / entry.timePerItem, stack.getAmount());
    }

    private void scheduleRefresh() {
        // The refresh is delayed 50 ms because the click event fires before the item actually
        // moves, so the preview must read the slots afterwards.
        BetterFarmingPlugin.getInstance().getScheduler().scheduleTask(this.player.getPlayer(), FuelMenu.this::updateMenu, null,
                50, TimeUnit.MILLISECONDS);
    }

    private long calcFuelValue(FuelEntry entry, ItemStack stack) {
        return entry.timePerItem * stack.getAmount();
    }

    /**
     * What does not fit into the player's inventory is dropped at the player's feet.
     */
    private void giveBack(ItemStack item) {
        Player player = this.player.getPlayer();
        player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }
}
