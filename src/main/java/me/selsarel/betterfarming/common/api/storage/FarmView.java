/*
 * A farm's stored drops, its slot count and full state, and the container taking its drops, which
 * can be null.
 */
package me.selsarel.betterfarming.common.api.storage;

import java.util.List;

import me.selsarel.betterfarming.farm2.DropItem;

import org.jetbrains.annotations.Nullable;

public interface FarmView {
    List<DropItem> getStorage();

    int getStorageSlots();

    boolean isStorageFull();

    @Nullable
    ItemHandler getItemHandler();
}
