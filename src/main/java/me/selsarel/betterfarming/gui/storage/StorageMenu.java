/*
 * Shows a farm's stored drops as pages of buttons, plus an info button with the storage limit and
 * a button to the upgrade menu. refreshItems copies the storage into a list that getItemCount and
 * placeItem index into, so pages stay consistent until the next refresh. Clicking a drop moves it
 * into the owner's inventory through the scheduler and puts back whatever does not fit.
 */
package me.selsarel.betterfarming.gui.storage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.lib.gui.item.button.factory.FailureMessage;
import me.selsarel.betterfarming.lib.gui.item.button.factory.GuiItems;
import me.selsarel.betterfarming.gui.item.IndexedItem;
import me.selsarel.betterfarming.lib.gui.menu.paged.PagedMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.api.enums.ManagementFlag;
import me.selsarel.betterfarming.farm.Setting.SettingKey;
import me.selsarel.betterfarming.farm2.DropItem;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.gui.upgrade.UpgradeMenu;

import org.bukkit.inventory.ItemStack;

public class StorageMenu extends PagedMenu {

    protected final FarmImpl farm;
    private List<DropItem> items;

    public StorageMenu(BasePlayer owner, BasePlayer viewer, FarmImpl farm) {
        super("storage", owner, viewer);
        this.farm = farm;
        initialize();
    }

    @Override
    protected void refreshItems() {
        // A copy, so changes to the farm's storage between refreshes do not shift the indices
        // placeItem uses.
        this.items = new ArrayList<>(farm.getStorage());
    }

    @Override
    protected int getItemCount() {
        return items.size();
    }

    @Override
    protected void addButtons() {
        // The {max} placeholder is filled with the formatted storage setting each time the text is
        // built.
        GuiItems.create(this, "info", null, new String[] {"{max}"}, () -> new String[] {
                farm.getSetting(SettingKey.STORAGE).getFormattedValue()}, null, null, null);

        GuiItems.create(this, "menu", event -> {
            // Permission is checked for the owner rather than the viewer.
            if (farm.hasManagementPermission(owner.getPlayer(), ManagementFlag.UPGRADE, false)) {
                new UpgradeMenu(owner, viewer, farm).open();
            } else {
                FailureMessage.send(this, "failure_noaccess_upgrade", event);
            }

            return false;
        });
    }

    @Override
    protected void placeItem(int slot, int index) {
        DropItem drop = items.get(index);

        IndexedItem.create(this, "object", slot, drop, new String[] {"{item}"}, () -> new String[] {drop.entry.settings.displayName}, null, null, event -> {
            BetterFarmingPlugin.getScheduler().run(() -> {
                // a farm paused by a full storage is resumed once space was freed
                boolean wasFull = farm.getStatus() == FarmImpl.FarmStatus.PAUSED_STORAGE_FULL;

                if (farm.removeFromStorage(drop)) {
                    // With a single stack passed, the leftover map has at most one entry, which is
                    // the part that did not fit.
                    Collection<ItemStack> leftovers = owner.getPlayer().getInventory().addItem(drop).values();

                    if (!leftovers.isEmpty()) {
                        // The part that did not fit goes back into storage under the same entry.
                        farm.addToStorage(Collections.singletonList(new DropItem(drop.entry, leftovers.iterator().next())), false);
                    } else {
                        inventory.setItem(slot, null);

                        // Only a withdrawal that fully fit triggers the update for a farm paused
                        // because its storage was full.
                        if (wasFull) {
                            farm.scheduleUpdate();
                        }
                    }

                    // Runs after any successful removal and rebuilds the snapshot, so the page
                    // shows the new storage.
                    refresh();
                }
            });

            // Returns false whether or not the withdrawal succeeds, because the work finishes
            // later on the main thread.
            return false;
        });
    }
}
