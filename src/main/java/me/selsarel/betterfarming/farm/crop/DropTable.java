/*
 * Describes one crop of a farm type and rolls what a grown one drops. CropBlock takes its age as
 * the maximum stage for blocks without an age, and calls roll() for drops. roll() treats each
 * DropEntry on its own: a percent chance decides whether it drops, then an amount between min and
 * max inclusive is picked, and each hit becomes a DropItem tied to its entry.
 */
package me.selsarel.betterfarming.farm.crop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.selsarel.betterfarming.core.gui.config.settings.item.BaseSettings;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm2.DropItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A crop of a farm type: its block, the seed that plants it and what a grown one drops.
 */
public class DropTable {
    public final BaseSettings config;
    public final Material material;
    public final Material seed;
    public final int age;
    public final List<DropEntry> entries;

    public DropTable(BaseSettings config, Material material, Material seed, int age, List<DropEntry> entries) {
        this.config = config;
        this.material = material;
        this.seed = seed;
        this.age = age;
        this.entries = entries;
    }

    public Collection<DropItem> roll() {
        Collection<DropItem> drops = new ArrayList<>();
        ThreadLocalRandom random = ThreadLocalRandom.current();

        for (DropEntry entry : this.entries) {
            // nextDouble(100) gives values in [0, 100), so a chance of 25 passes one time in four,
            // 100 or more always passes, and 0 or less never does.
            if (random.nextDouble(100) >= entry.chance) {
                continue;
            }

            // The bound is exclusive, hence +1: min 1, max 3 yields 1, 2 or 3.
            int amount = random.nextInt(entry.min, entry.max + 1);
            // A min of 0 or less can roll an empty amount, which is skipped.
            if (amount > 0) {
                drops.add(new DropItem(entry, new ItemStack(entry.material, amount)));
            }
        }

        return drops;
    }

    public static class DropEntry {
        public final Material material;
        public final int min;
        public final int max;
        public final double chance;
        public final BaseSettings settings;

        public DropEntry(Material material, int min, int max, double chance) {
            this.material = material;
            this.settings = FarmType.settings(material, new ItemStack(material));
            this.min = min;
            // A max below min is raised to min, so min 2, max 1 always drops 2.
            this.max = Math.max(min, max);
            this.chance = chance;
        }
    }
}
