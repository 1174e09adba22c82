/*
 * Shows the fuel items a farm type accepts, one per slot, each with its name and the burn time a
 * single item adds, formatted by TimeUtils. Entries are read directly from the farm type's list,
 * so load has nothing to prepare.
 */
package me.selsarel.betterfarming.menus;

import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.config.farm.FuelEntry;
import me.selsarel.betterfarming.gui.item.IndexedItem;
import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.util.TimeUtils;

public class FuelItemsMenu extends BaseMenu {
    private final FarmType farmType;

    public FuelItemsMenu(BasePlayer player, BasePlayer user, FarmType farmType) {
        super("farm_fuel_items", player, user);

        // farmType is set before init() because getSize and fillSlot both read it.
        this.farmType = farmType;
        init();
    }

    @Override
    protected void load() {
    }

    @Override
    protected int getSize() {
        return this.farmType.fuelItems.size();
    }

    @Override
    protected void addButtons() {
    }

    @Override
    protected void fillSlot(int slot, int index) {
        FuelEntry entry = this.farmType.fuelItems.get(index);
        IndexedItem.create(this, "object", slot, entry.config.material,
                new String[]{"{item}", "{time}"},
                () -> new String[]{entry.config.getName(), TimeUtils.formatDuration(entry.timePerItem)},
                null, null, null);
    }
}
