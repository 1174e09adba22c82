/*
 * Shows farm locations by id as a paged list, using the base menu's page filling. The constructor
 * copies the given map into an entry list, dropping locations outside the world when a world is
 * given. Each slot's placeholders come from getDisplayArgs, and a click passes the entry's id and
 * location to onSelect. Subclasses also supply the cost and the saving of the farm after an entry
 * is removed.
 */
package me.selsarel.betterfarming.framework.gui.menu.list.paged;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.gui.item.IndexedItem;

import org.bukkit.World;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.Nullable;

/**
 * A list of farm locations by id (only those in the world, when one is given); a click selects one.
 */
public abstract class PagedMenu extends BaseMenu {
    /**
     * Entry order follows the iteration order of the map passed to the constructor, and page index
     * i always refers to the i-th entry here.
     */
    private final List<Map.Entry<Integer, BaseFarmLocation>> entries = new ArrayList<>();
    private final String[] placeholders;

    protected PagedMenu(String name, BasePlayer player, BasePlayer user, @Nullable World world, Map<Integer, ? extends BaseFarmLocation> locations, String[] placeholders) {
        super(name, player, user);
        this.placeholders = placeholders;

        // Example: with world null every location is kept; with a world given, only locations
        // whose world equals it are kept.
        locations.forEach((id, location) -> {
            if (world == null || world.equals(location.world)) {
                this.entries.add(Map.entry(id, location));
            }
        });
    }

    @Override
    protected int getSize() {
        return this.entries.size();
    }

    @Override
    protected void fillSlot(int slot, int index) {
        Map.Entry<Integer, BaseFarmLocation> entry = this.entries.get(index);
        // The display arguments are supplied per draw, so changes to the location show on the next
        // draw.
        IndexedItem.create(this, "object", slot, null, this.placeholders, () -> getDisplayArgs(entry.getValue()), null, null, event -> {
            onSelect(entry.getKey(), entry.getValue(), event);
            return false;
        });
    }

    /**
     * Removes every entry with an equal id, then saves the farm; it does not redraw, so the caller
     * uses refreshPage for that.
     */
    protected void removeEntry(Integer id) {
        this.entries.removeIf(entry -> entry.getKey().equals(id));
        saveFarm();
    }

    /**
     * Redraws the current page from the entry list as it is, without loading anything.
     */
    protected void refreshPage() {
        fillPage();
    }

    protected abstract double getCost();

    protected abstract String @Nullable [] getDisplayArgs(BaseFarmLocation entry);

    protected abstract void onSelect(Integer id, BaseFarmLocation entry, InventoryClickEvent event);

    protected abstract void saveFarm();
}
