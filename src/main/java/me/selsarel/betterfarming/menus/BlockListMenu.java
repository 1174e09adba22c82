/*
 * Lists the drop tables of one farm type as menu entries. load copies the type's drop tables into
 * a list, getSize reports its length, and fillSlot turns the entry at an index into an "object"
 * item showing that table's material and name. The menu adds no buttons of its own.
 */
package me.selsarel.betterfarming.menus;

import java.util.ArrayList;
import java.util.List;

import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.gui.item.IndexedItem;
import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.farm.crop.DropTable;

public class BlockListMenu extends BaseMenu {
    private final FarmType farmType;
    private List<DropTable> blocks;

    public BlockListMenu(BasePlayer player, BasePlayer user, FarmType farmType) {
        super("farm_blocks", player, user);

        this.farmType = farmType;
        // init() comes after the assignment because load() reads farmType.
        init();
    }

    @Override
    protected void load() {
        // The map values are copied into a list so fillSlot can fetch entries by index; their
        // order is the map's iteration order.
        this.blocks = new ArrayList<>(this.farmType.dropTables.values());
    }

    @Override
    protected int getSize() {
        return this.blocks.size();
    }

    @Override
    protected void addButtons() {
    }

    @Override
    protected void fillSlot(int slot, int index) {
        DropTable table = this.blocks.get(index);
        // The {item} placeholder is filled from the supplier with the table's display name.
        IndexedItem.create(this, "object", slot, table.config.material,
                new String[]{"{item}"},
                () -> new String[]{table.config.getName()},
                null, null, null);
    }
}
