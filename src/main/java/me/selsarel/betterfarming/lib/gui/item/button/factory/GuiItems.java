/*
 * Static wrappers that pass every argument unchanged to ActionItems.create and return its
 * RangeItem, which may be null.
 */
package me.selsarel.betterfarming.lib.gui.item.button.factory;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.betterfarming.core.gui.view.menu.Gui;
import me.selsarel.betterfarming.framework.gui.item.button.impl.ActionItems;
import me.selsarel.betterfarming.gui.item.RangeItem;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ActionItems under the name StorageMenu uses.
 */
public final class GuiItems {
    private GuiItems() {
    }

    public static @Nullable RangeItem create(@NotNull Gui gui, @NotNull String name, @Nullable Predicate<InventoryClickEvent> click) {
        // Short form with only a name and a click handler; a null click passes through as well.
        return ActionItems.create(gui, name, click);
    }

    public static @Nullable RangeItem create(@NotNull Gui gui, @NotNull String name, @Nullable ItemStack item, @Nullable String[] placeholders, Callable<String[]> argsSupplier, @Nullable String rename, Callable<List<String>> relore, @Nullable Predicate<InventoryClickEvent> click) {
        // Full form with placeholders and their supplier, a new name, a new lore and a click
        // handler, passed on in the same order.
        return ActionItems.create(gui, name, item, placeholders, argsSupplier, rename, relore, click);
    }
}
