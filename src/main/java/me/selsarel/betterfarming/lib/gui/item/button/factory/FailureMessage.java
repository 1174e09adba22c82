package me.selsarel.betterfarming.lib.gui.item.button.factory;

import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.gui.view.menu.Gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Says in the menu why a click was refused: the layout item of that name takes the clicked slot
 * for two seconds.
 */
public final class FailureMessage {
    private FailureMessage() {
    }

    public static void send(@NotNull Gui gui, @NotNull String name, @NotNull InventoryClickEvent event) {
        Inventory inventory = gui.getInventory();
        int slot = event.getSlot();
        // Taken before the swap. An empty slot gives null, and setting null later clears the slot
        // again.
        ItemStack shown = inventory.getItem(slot);
        ItemStack failure = gui.getRegistry().getItem(name).createItem(null, null, null, null, null);

        inventory.setItem(slot, failure);
        BetterFarmingPlugin.getScheduler().schedule(() -> {
            // The old item is restored only if the failure item is still in the slot. Anything put
            // there within the two seconds is kept.
            if (failure.equals(inventory.getItem(slot))) {
                inventory.setItem(slot, shown);
            }
        }, 2, TimeUnit.SECONDS);
    }
}
