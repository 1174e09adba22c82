/*
 * An item bound to one explicit GUI slot instead of the slots configured in its FarmSettings. Its
 * factories return null when the settings are disabled; otherwise they construct the item and
 * immediately call update, which notifies the settings and places the item at its index. The
 * name-based factory first looks up the settings in the GUI's registry.
 */
package me.selsarel.betterfarming.gui.item;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.registry.simple.StaticRegistry;
import me.selsarel.betterfarming.core.gui.view.menu.Gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IndexedItem extends RangeItem {
    protected final int index;

    protected IndexedItem(@Nullable Predicate<InventoryClickEvent> click, FarmSettings settings, @Nullable ItemStack item, @Nullable String[] placeholders, Callable<String[]> argsSupplier, @Nullable String rename, Callable<List<String>> relore, int index) {
        super(click, settings, item, placeholders, argsSupplier, rename, relore);

        this.index = index;
    }

    public static @Nullable IndexedItem create(@NotNull Gui gui, @NotNull String name, int index, @Nullable ItemStack item, @Nullable String[] placeholders, Callable<String[]> argsSupplier, @Nullable String rename, Callable<List<String>> relore, @Nullable Predicate<InventoryClickEvent> click) {
        // The GUI's registry must be a StaticRegistry, or the cast throws.
        return create(gui, ((StaticRegistry) gui.getRegistry()).getItem(name), index, item, placeholders, argsSupplier, rename, relore, click);
    }

    public static @Nullable IndexedItem create(@NotNull Gui gui, @NotNull FarmSettings settings, int index, @Nullable ItemStack item, @Nullable String[] placeholders, Callable<String[]> argsSupplier, @Nullable String rename, Callable<List<String>> relore, @Nullable Predicate<InventoryClickEvent> click) {
        // Disabled settings produce null and nothing is placed, so callers must handle a null
        // result.
        if (settings.isEnabled()) {
            IndexedItem instance = new IndexedItem(click, settings, item, placeholders, argsSupplier, rename, relore, index);
            // Placement happens here, so a returned item is already in the GUI at its index.
            instance.update(gui);
            return instance;
        } else {
            return null;
        }
    }

    @Override
    protected void display(@NotNull Gui gui) {
        // Ignores the configured slots and places only at the stored index.
        gui.place(index, this);
    }
}
