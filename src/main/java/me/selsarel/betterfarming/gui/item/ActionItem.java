/*
 * A clickable GUI item whose displayed ItemStack is built by its settings from a base item,
 * placeholders, lazily resolved arguments, an optional new name and an optional lore supplier. The
 * same build runs in the constructor, in setItem and in refresh, so suppliers are called again on
 * every rebuild. A click first runs the settings' click handler when the settings are
 * FarmSettings, then the item's own predicate, whose result becomes the return value. update
 * notifies the settings with the viewer's player and then hands placement to the subclass through
 * display.
 */
package me.selsarel.betterfarming.gui.item;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.selsarel.betterfarming.internal.messages.placeholders.PlaceholderProcessor;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.gui.component.item.BaseItem;
import me.selsarel.betterfarming.core.gui.config.settings.item.BaseSettings;
import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.gui.view.menu.Gui;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActionItem<V extends BaseSettings> extends BaseItem<V> {
    @Nullable
    protected final ItemStack item;
    @Nullable
    private final String rename;
    /**
     * Kept so the lore can be recomputed on each setItem or refresh, not only at construction.
     */
    private final Callable<List<String>> relore;
    protected final @Nullable Predicate<InventoryClickEvent> clickAction;
    /**
     * Replaced whole by setItem and refresh, but edited in place by applyPlaceholders.
     */
    protected @NotNull ItemStack displayItem;

    protected ActionItem(@NotNull V settings, @Nullable ItemStack item, @Nullable Predicate<InventoryClickEvent> click, @Nullable String[] placeholders, Callable<String[]> argsSupplier, @Nullable String rename, Callable<List<String>> relore) {
        super(settings, placeholders, argsSupplier);

        this.item = item;
        // Arguments are resolved only when placeholders exist, sized to the placeholder count, and
        // lore only when a supplier exists; otherwise null is passed. The constructor uses the
        // parameters here because the rename and relore fields are assigned afterwards.
        this.displayItem = settings.createItem(
                item,
                placeholders,
                placeholders == null ? null : resolveArgs(argsSupplier, placeholders.length),
                rename,
                relore == null ? null : resolveLore(relore)
        );

        this.rename = rename;
        this.relore = relore;
        this.clickAction = click;
    }

    public boolean onClick(InventoryClickEvent event) {
        // The handler's outcome never affects the return value; any exception it throws, including
        // a failed cast of the clicker to Player, is logged and swallowed so the click predicate
        // still runs.
        if (settings instanceof FarmSettings) {
            Consumer clickHandler = settings.clickHandler;
            if (clickHandler != null) {
                try {
                    clickHandler.accept((Player) event.getWhoClicked());
                } catch (Exception exception) {
                    BetterFarmingPlugin.logError("Failed to execute base item callable.", exception);
                }
            }
        }

        // False when no predicate was given, otherwise whatever the predicate answers.
        return clickAction != null && clickAction.test(event);
    }

    @NotNull
    private static List<String> resolveLore(Callable<List<String>> callable) {
        try {
            List<String> list = callable.call();
            // A null list becomes a single line holding the "value.none" message; a throwing
            // supplier yields empty lore instead.
            return list == null ? Collections.singletonList(BetterFarmingPlugin.getInstance().getMessages().get("value.none")) : list;
        } catch (Exception exception) {
            BetterFarmingPlugin.logError("Failed to parse placeholder list", exception);
            return Collections.emptyList();
        }
    }

    public final @NotNull ItemStack getDisplayItem() {
        return displayItem;
    }

    /**
     * Rewrites the display name and each lore line for one player on the current display item; a
     * later setItem or refresh rebuilds displayItem from settings, so these replacements do not
     * survive it.
     */
    public void applyPlaceholders(Player player) {
        PlaceholderProcessor processor = BetterFarmingPlugin.getInstance().getPlaceholderProcessor();

        ItemMeta meta = displayItem.getItemMeta();
        meta.setDisplayName(processor.replace(player, meta.getDisplayName()));
        List<String> lore = meta.getLore();
        if (lore != null) {
            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, processor.replace(player, lore.get(i)));
            }
        }

        // Written back even when the lore was null, so a missing lore stays missing.
        meta.setLore(lore);
        displayItem.setItemMeta(meta);
    }

    /**
     * Builds from the given item but leaves the item field unchanged, so a later refresh rebuilds
     * from the item passed to the constructor.
     */
    public void setItem(ItemStack item) {
        this.displayItem = settings.createItem(item, placeholders, placeholders == null ? null : resolveArgs(argsSupplier, placeholders.length), rename, relore == null ? null : resolveLore(relore));
    }

    @Override
    public boolean refresh() {
        // Nothing dynamic to rebuild
        if (placeholders == null && rename == null && relore == null)
            return false;

        // Returning true tells the caller the display item was rebuilt; false means it is
        // unchanged.
        this.displayItem = settings.createItem(this.item, this.placeholders, placeholders == null ? null : resolveArgs(argsSupplier, placeholders.length), rename, relore == null ? null : resolveLore(relore));
        return true;
    }

    /**
     * Settings are notified with the viewer's player before the subclass places the item.
     */
    public void update(Gui gui) {
        settings.onUpdate(gui.viewer.getPlayer());
        display(gui);
    }

    protected abstract void display(Gui gui);
}
