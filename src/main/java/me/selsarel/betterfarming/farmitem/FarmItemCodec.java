/*
 * Declares how farm settings become an item and how type, settings, fuel, owner and the farm-item
 * marker are read back from item metadata.
 */
package me.selsarel.betterfarming.farmitem;

import java.util.UUID;

import me.selsarel.betterfarming.farm.FarmType;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.Nullable;

public interface FarmItemCodec {
    ItemStack createFarmItem(FarmType type, @Nullable UUID owner, int radius, int interval, int storage, long fuel);

    @Nullable
    Object[] getFarmData(ItemMeta meta);

    boolean isFarmItem(ItemMeta meta);

    @Nullable
    UUID getOwner(ItemMeta meta);
}
