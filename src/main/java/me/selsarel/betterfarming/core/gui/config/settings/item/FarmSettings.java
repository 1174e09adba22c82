/*
 * Adds to the item settings the inventory slots the item fills; Slots holds the slot numbers in
 * the order the layout gave them, which RegistryOwner expands from a single slot or an "a-b"
 * range.
 */
package me.selsarel.betterfarming.core.gui.config.settings.item;

import java.util.List;
import java.util.function.Predicate;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * A menu item of the layout: BaseSettings placed in its slots.
 */
public class FarmSettings extends BaseSettings {
    private final Slots slots;

    public FarmSettings(String key, @Nullable ItemStack material, @Nullable String name, @Nullable List<String> lore, Slots slots) {
        super(key, material, name, lore);
        this.slots = slots;
    }

    public Slots getSlots() {
        return this.slots;
    }

    /**
     * The slots of an item in layout order.
     */
    public static class Slots {
        private final int[] slots;

        public Slots(int[] slots) {
            this.slots = slots;
        }

        /**
         * Stops at the first slot the consumer returns false for.
         */
        public void iterate(Predicate<Integer> consumer) {
            for (int slot : this.slots) {
                if (!consumer.test(slot)) {
                    return;
                }
            }
        }

        /**
         * Same walk as iterate, including the early stop.
         */
        public void forEachMatching(Predicate<Integer> consumer) {
            iterate(consumer);
        }

        /**
         * Linear scan over the array; an empty Slots contains nothing.
         */
        public boolean contains(int slot) {
            for (int s : this.slots) {
                if (s == slot) {
                    return true;
                }
            }

            return false;
        }

        public int size() {
            return this.slots.length;
        }

        public int get(int index) {
            // The index is a position in layout order, not a slot number; outside 0 to size()-1 it
            // throws ArrayIndexOutOfBoundsException.
            return this.slots[index];
        }
    }
}
