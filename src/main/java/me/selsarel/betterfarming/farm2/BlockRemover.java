/*
 * Removes a list of block states one per second, starting after two seconds, on a repeating task.
 * Each removal runs at the block's location and only clears the block if it still has the material
 * recorded at construction. The task stops when the list runs out or when a block's chunk is not
 * loaded. The caller's list is emptied as the task runs.
 */
package me.selsarel.betterfarming.farm2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.internal.api.tasks.scheduling.Retireable;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;

public class BlockRemover {
    private final Retireable task;

    public BlockRemover(List<BlockState> states) {
        // Materials are captured up front, in the same order as the states, so index 0 of each
        // list always pairs up.
        List<Material> allowedMaterials = new ArrayList<>();

        for (BlockState state : states) {
            allowedMaterials.add(state.getType());
        }

        BetterFarmingPlugin.ensureLoaded();
        task = BetterFarmingPlugin.getScheduler().runRepeating(() -> {
            if (states.isEmpty()) {
                finish();
            } else {
                BlockState state = states.remove(0);
                Material material = allowedMaterials.remove(0);

                Location loc = state.getLocation();

                // Shifting by 4 turns a block coordinate into its chunk coordinate: x 37 is chunk
                // 2, x -1 is chunk -1.
                if (loc.getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4)) {
                    BetterFarmingPlugin.ensureLoaded();
                    BetterFarmingPlugin.getScheduler().run(state.getLocation(), () -> {
                        if (state.getBlock().getType() == material) {
                            state.getBlock().setType(Material.AIR);
                            state.getWorld().playSound(state.getLocation(), Sound.BLOCK_WOOD_BREAK, 1, 1);
                        }
                    });
                } else {
                    // An unloaded chunk stops the whole task, and the remaining states are left in
                    // place.
                    finish();
                }
            }
        }, 2L, 1L, TimeUnit.SECONDS);
    }

    private void finish() {
        task.retire();
    }
}
