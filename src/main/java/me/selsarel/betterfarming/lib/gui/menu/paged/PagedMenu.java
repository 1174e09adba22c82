/*
 * Adapts BaseMenu's load, size and slot hooks to three abstract methods a subclass fills in. It
 * also keeps the owner in its own field.
 */
package me.selsarel.betterfarming.lib.gui.menu.paged;

import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;

/**
 * BaseMenu under the names StorageMenu uses: the owner is the player in front of the menu.
 */
public abstract class PagedMenu extends BaseMenu {
    protected final BasePlayer owner;

    protected PagedMenu(String name, BasePlayer owner, BasePlayer viewer) {
        super(name, owner, viewer);
        this.owner = owner;
    }

    protected void initialize() {
        // Subclasses call this to start BaseMenu's init.
        init();
    }

    @Override
    protected final void load() {
        // Final, so subclasses refresh through refreshItems only.
        refreshItems();
    }

    @Override
    protected final int getSize() {
        // The menu's size is the subclass's item count.
        return getItemCount();
    }

    @Override
    protected final void fillSlot(int slot, int index) {
        // Places the item at this index into this slot.
        placeItem(slot, index);
    }

    protected abstract void refreshItems();

    protected abstract int getItemCount();

    protected abstract void placeItem(int slot, int index);
}
