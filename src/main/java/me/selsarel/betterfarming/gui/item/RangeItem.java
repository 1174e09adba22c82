/*
 * Binds ActionItem to FarmSettings and uses the settings' slot set for placement: display places
 * the item in every configured slot, displayMatching only in slots a filter accepts, and clear
 * empties every configured slot.
 */
package me.selsarel.betterfarming.gui.item;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.gui.view.menu.Gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RangeItem extends ActionItem<FarmSettings> {
    protected RangeItem(@Nullable Predicate<InventoryClickEvent> click, FarmSettings settings, @Nullable ItemStack item, @Nullable String[] placeholders, Callable<String[]> argsSupplier, @Nullable String rename, Callable<List<String>> relore) {
        // Reorders arguments to match ActionItem, which takes settings first and the click
        // predicate third.
        super(settings, item, click, placeholders, argsSupplier, rename, relore);
    }

    @Override
    protected void display(@NotNull Gui gui) {
        settings.getSlots().iterate(slot -> {
            gui.place(slot, this);
            return true;
        });
    }

    /**
     * The filter receives each configured slot number; rejected slots are left as they are, not
     * cleared.
     */
    protected void displayMatching(@NotNull Gui gui, Predicate<Integer> filter) {
        settings.getSlots().iterate(slot -> {
            if (filter.test(slot)) {
                gui.place(slot, this);
            }

            return true;
        });
    }

    // Clears every slot of this item
    protected final void clear(@NotNull Gui gui) {
        settings.getSlots().iterate(slot -> {
            // Removes whatever occupies each configured slot, even if it is not this item.
            gui.remove(slot);
            return true;
        });
    }

}
