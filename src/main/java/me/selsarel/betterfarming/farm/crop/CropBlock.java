package me.selsarel.betterfarming.farm.crop;

import java.util.Collection;

import me.selsarel.betterfarming.farm2.DropItem;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.jetbrains.annotations.Nullable;

/**
 * A crop in a farm. Its growth is counted off the main thread in targetStage; update() shows it on
 * the block. Crops without an age (saplings) count to their table's age unseen: stage is null.
 */
public class CropBlock {
    public final FarmImpl farm;
    public final DropTable table;
    public final Block block;
    public final Material material;
    public final int maxAge;
    @Nullable
    public final Integer stage;
    private volatile int targetStage;

    public CropBlock(FarmImpl farm, DropTable table, Block block) {
        this.farm = farm;
        this.table = table;
        this.block = block;
        this.material = table.material;

        BlockData data = block.getBlockData();
        if (data instanceof Ageable ageable) {
            this.stage = ageable.getAge();
            this.maxAge = ageable.getMaximumAge();
            this.targetStage = this.stage;
        } else {
            this.stage = null;
            this.maxAge = table.age;
        }
    }

    public int getTargetStage() {
        return this.targetStage;
    }

    /**
     * Returns whether the block has to be updated to show the stage.
     */
    public boolean setTargetStage(int stage) {
        this.targetStage = stage;
        return this.stage != null;
    }

    public boolean isFarmActive() {
        return this.farm.active;
    }

    public Collection<DropItem> getDrops() {
        return this.table.roll();
    }

    /**
     * Shows the target stage on the block while it is still this crop. Main thread only.
     */
    public void update() {
        if (this.stage == null || this.block.getType() != this.material) {
            return;
        }

        BlockData data = this.block.getBlockData();
        if (data instanceof Ageable ageable && ageable.getAge() != this.targetStage) {
            ageable.setAge(Math.min(this.targetStage, ageable.getMaximumAge()));
            this.block.setBlockData(ageable);
        }
    }
}
