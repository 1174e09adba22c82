// Stand-in for the Bukkit server API (not the real server): a sapling or mushroom grows into a structure of blocks.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.TreeType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.block.BlockState;

public class StructureGrowEvent extends WorldEvent implements Cancellable {
    private final Location location;
    private final List<BlockState> blocks;

    /**
     * Drops species, bonemeal and player, unlike Bukkit.
     */
    public StructureGrowEvent(Location location, TreeType species, boolean bonemeal, Player player, List<BlockState> blocks) {
        super(location.getWorld());
        this.location = location;
        this.blocks = blocks;
    }

    public Location getLocation() { return location; }
    public List<BlockState> getBlocks() { return blocks; }
}
