/*
 * Runs a menu whose list entries are laid out over the slots of the layout's "object" item, one
 * page at a time. init calls the subclass hooks in a fixed order: load, then addButtons, then the
 * page buttons, then the first page fill. Subclasses supply the entries through load, getSize and
 * fillSlot. The page index is shared by the page buttons, fillPage and refresh, and fillPage
 * clamps it to the pages that exist.
 */
package me.selsarel.betterfarming.framework.gui.view.base;

import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.gui.view.menu.Gui;
import me.selsarel.betterfarming.framework.gui.item.button.impl.ActionItems;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.registry.ItemRegistry;

/**
 * A menu of buttons and of a list: entry index i of the current page goes to the i-th slot of the
 * layout's "object" item; "previous" and "next" turn the page.
 */
public abstract class BaseMenu extends Gui {
    protected final BasePlayer player;
    protected final BasePlayer user;
    /**
     * Zero-based page index.
     */
    protected int page;

    protected BaseMenu(String name, BasePlayer player, BasePlayer user) {
        super(name, player);
        this.player = player;
        this.user = user;
    }

    protected void init() {
        // load comes first so that getSize and the buttons' argument suppliers see the entries.
        load();
        addButtons();

        if (this.registry.containsItem("previous")) {
            ActionItems.create(this, "previous", event -> {
                // The previous button does nothing on the first page.
                if (this.page > 0) {
                    this.page--;
                    fillPage();
                }

                return false;
            });
        }

        if (this.registry.containsItem("next")) {
            ActionItems.create(this, "next", event -> {
                FarmSettings.Slots slots = getObjectSlots();
                // Example with 9 object slots and 10 entries: on page 0, 9 < 10 moves to page 1;
                // on page 1, 18 < 10 fails and the page stays.
                if ((this.page + 1) * slots.size() < getSize()) {
                    this.page++;
                    fillPage();
                }

                return false;
            });
        }

        fillPage();
    }

    /**
     * Reads the entries again and shows the current page.
     */
    public void refresh() {
        load();
        fillPage();
        // Unlike init and the page buttons, refresh also calls updateMenu after filling.
        updateMenu();
    }

    protected void fillPage() {
        FarmSettings.Slots slots = getObjectSlots();
        // A layout without an "object" item, or with no slots in it, shows no entries at all.
        if (slots == null || slots.size() == 0) {
            return;
        }

        int perPage = slots.size();
        // This rounds up to whole pages, with at least one: 10 entries in 9 slots give 2 pages,
        // and 0 entries give 1. A page left past the end after entries shrink is clamped to the
        // last page.
        int pages = Math.max(1, (getSize() + perPage - 1) / perPage);
        this.page = Math.min(this.page, pages - 1);

        for (int i = 0; i < perPage; i++) {
            int slot = slots.get(i);
            int index = this.page * perPage + i;

            // Each slot is cleared first, so the unused slots of a short last page show nothing
            // from the page before.
            remove(slot);
            if (index < getSize()) {
                fillSlot(slot, index);
            }
        }
    }

    protected ItemRegistry<?, ?> getStorage() {
        return this.registry;
    }

    /**
     * Returns null when the layout has no "object" item; fillPage checks for that.
     */
    private FarmSettings.Slots getObjectSlots() {
        return this.registry.containsItem("object") ? this.registry.getItem("object").getSlots() : null;
    }

    protected void load() {
    }

    protected int getSize() {
        return 0;
    }

    protected void addButtons() {
    }

    protected void fillSlot(int slot, int index) {
    }
}
