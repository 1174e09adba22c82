/*
 * Builds a menu button from the layout entry of the given name. The entry's settings decide
 * whether the button exists at all. When it does, a new range item carrying the click handler, the
 * optional custom item, placeholders, argument supplier, rename and lore is created and updated
 * against the menu before it is handed back.
 */
package me.selsarel.betterfarming.framework.gui.item.button.impl;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.gui.view.menu.Gui;
import me.selsarel.betterfarming.gui.item.RangeItem;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Places a layout item of the menu in all of its slots.
 */
public final class ActionItems {
    private ActionItems() {
    }

    /**
     * Short form for plain buttons: item, placeholders, argument supplier, rename and lore are all
     * null, and only the click handler is passed on.
     */
    public static @Nullable RangeItem create(@NotNull Gui gui, @NotNull String name, @Nullable Predicate<InventoryClickEvent> click) {
        return create(gui, name, null, null, null, null, null, click);
    }

    /**
     * A disabled item gives null and nothing is placed.
     */
    public static @Nullable RangeItem create(@NotNull Gui gui, @NotNull String name, @Nullable ItemStack item, @Nullable String[] placeholders, Callable<String[]> argsSupplier, @Nullable String rename, Callable<List<String>> relore, @Nullable Predicate<InventoryClickEvent> click) {
        // The layout entry is read from the menu's registry, so a name missing from the layout
        // depends on what the registry's getItem does.
        FarmSettings settings = gui.getRegistry().getItem(name);
        if (!settings.isEnabled()) {
            return null;
        }

        // The empty braces create an anonymous subclass of RangeItem, bound to the layout entry's
        // settings.
        RangeItem instance = new RangeItem(click, settings, item, placeholders, argsSupplier, rename, relore) {
        };
        // The item is updated in the given menu right away, before the caller gets it back.
        instance.update(gui);
        return instance;
    }
}
