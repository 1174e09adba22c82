package me.selsarel.betterfarming.core.data.handler.item;

import me.selsarel.betterfarming.core.data.item.entry.RegistryItem;

/**
 * Something shown from a registry item; refresh rebuilds it and tells whether anything changed.
 */
public interface ItemHandler<V extends RegistryItem> {
    /**
     * True only when the rebuild changed what is shown.
     */
    boolean refresh();
}
