// Stand-in for the Bukkit server API (not the real server): a player's inventory, slots 0-8 hotbar (0 is the hand), 9-35 storage, 36-39 boots..helmet, 40 off hand.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class SimplePlayerInventory extends SimpleInventory implements PlayerInventory {
    public SimplePlayerInventory(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, "Player");
    }

    @Override protected int storageSize() { return 36; }

    private static int index(EquipmentSlot slot) {
        return switch (slot) {
            // The main hand is always slot 0 in this stub, unlike Bukkit, where it is whichever
            // hotbar slot the player has selected.
            case HAND -> 0;
            case OFF_HAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        ItemStack item = getItem(index(slot));
        return item == null ? new ItemStack(org.bukkit.Material.AIR, 0) : item;
    }

    @Override public void setItem(EquipmentSlot slot, ItemStack item) { setItem(index(slot), item); }
    @Override public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }
    @Override public void setItemInMainHand(ItemStack item) { setItem(EquipmentSlot.HAND, item); }
    @Override public void setHelmet(ItemStack helmet) { setItem(39, helmet); }
    @Override public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }
    @Override public void setLeggings(ItemStack leggings) { setItem(37, leggings); }
    @Override public void setBoots(ItemStack boots) { setItem(36, boots); }
}
