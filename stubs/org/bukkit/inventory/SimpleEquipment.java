// Stand-in for the Bukkit server API (not the real server): the equipment of an entity that is not a player.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

public class SimpleEquipment implements EntityEquipment {
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    @Override
    public synchronized ItemStack getItem(EquipmentSlot slot) {
        ItemStack item = items.get(slot);
        return item == null ? new ItemStack(Material.AIR, 0) : item.clone();
    }

    @Override
    public synchronized void setItem(EquipmentSlot slot, ItemStack item) {
        if (item == null || item.getType().isAir()) {
            items.remove(slot);
        } else {
            items.put(slot, item.clone());
        }
    }

    @Override public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }
    @Override public void setItemInMainHand(ItemStack item) { setItem(EquipmentSlot.HAND, item); }
    @Override public void setHelmet(ItemStack helmet) { setItem(EquipmentSlot.HEAD, helmet); }
    @Override public void setChestplate(ItemStack chestplate) { setItem(EquipmentSlot.CHEST, chestplate); }
    @Override public void setLeggings(ItemStack leggings) { setItem(EquipmentSlot.LEGS, leggings); }
    @Override public void setBoots(ItemStack boots) { setItem(EquipmentSlot.FEET, boots); }
}
