package me.selsarel.betterfarming.core.gui.view.menu;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.common.text.TextUtil;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.gui.item.RangeItem;
import me.selsarel.betterfarming.registry.simple.StaticRegistry;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * A menu shown to its viewer: the inventory of the layout named by the menu (title and size) and
 * the items placed in it.
 */
public abstract class Gui implements InventoryHolder {
    /**
     * The plugin the Events listener is registered with. Registering once per plugin instance
     * keeps every click from being handled twice; a new plugin instance registers again.
     */
    private static Plugin listening;
    public final BasePlayer viewer;
    protected final StaticRegistry registry;
    protected final Map<Integer, RangeItem> buttons = new HashMap<>();
    protected final Inventory inventory;

    protected Gui(String name, BasePlayer viewer) {
        this.viewer = viewer;
        this.registry = BetterFarming.itemConfig.getMenu(name);
        // The Gui is the holder, which is how Events tells this plugin's menus from other
        // inventories.
        this.inventory = Bukkit.createInventory(this, this.registry.size, TextUtil.format(this.registry.title));
    }

    public StaticRegistry getRegistry() {
        return this.registry;
    }

    @Override
    public @NotNull Inventory getInventory() {
        return this.inventory;
    }

    /**
     * Replaces any item already in the slot, in the map and in the inventory.
     */
    public void place(int slot, RangeItem item) {
        this.buttons.put(slot, item);
        this.inventory.setItem(slot, item.getDisplayItem());
    }

    public void remove(int slot) {
        this.buttons.remove(slot);
        this.inventory.setItem(slot, null);
    }

    /**
     * Registration happens on first open, so no menu event is handled before a menu is shown.
     */
    public void open() {
        if (listening != BetterFarmingPlugin.getPlugin()) {
            listening = BetterFarmingPlugin.getPlugin();
            Bukkit.getPluginManager().registerEvents(new Events(), listening);
        }

        this.viewer.getPlayer().openInventory(this.inventory);
    }

    /**
     * Rebuilds the items whose text changes and shows them again.
     */
    public void updateMenu() {
        // Iterates a copy, so update() can place or remove items without breaking the loop. An
        // item placed in several slots is refreshed once.
        for (RangeItem item : new HashSet<>(this.buttons.values())) {
            if (item.refresh()) {
                item.update(this);
            }
        }
    }

    /**
     * Clicks are cancelled; a click on an item runs its action, which returns true to have the
     * menu updated.
     */
    public void onClick(@NotNull InventoryClickEvent event) {
        // Cancelled first so no item leaves the menu. A click in the viewer's own inventory is
        // allowed only when canTakeItems() says so.
        event.setCancelled(true);
        if (event.getClickedInventory() != this.inventory) {
            event.setCancelled(!canTakeItems());
            return;
        }

        // getSlot is the index inside the clicked inventory, the same index place() stores under.
        RangeItem item = this.buttons.get(event.getSlot());
        if (item != null && item.onClick(event)) {
            updateMenu();
        }
    }

    /**
     * Called when the viewer closes the menu.
     */
    public void clearSlots() {
    }

    /**
     * Whether the viewer may move items in his own inventory while the menu is open.
     */
    public boolean canTakeItems() {
        return false;
    }

    private static class Events implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (event.getInventory().getHolder() instanceof Gui gui) {
                gui.onClick(event);
            }
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            if (event.getInventory().getHolder() instanceof Gui gui) {
                // Runs for every close of a Gui inventory, whoever closes it.
                gui.clearSlots();
            }
        }
    }
}
