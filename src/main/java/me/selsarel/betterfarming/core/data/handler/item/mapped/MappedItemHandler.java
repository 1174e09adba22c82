/*
 * Narrows ItemHandler to handlers shown from a MappedItem, adding no methods.
 */
package me.selsarel.betterfarming.core.data.handler.item.mapped;

import me.selsarel.betterfarming.core.data.handler.item.ItemHandler;
import me.selsarel.betterfarming.core.data.item.entry.mapped.MappedItem;

public interface MappedItemHandler extends ItemHandler<MappedItem> {
}
