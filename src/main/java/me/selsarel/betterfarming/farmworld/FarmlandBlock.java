/*
 * Holds the farms whose box reaches into one chunk of a WorldFarms, identified by chunk X and Z.
 * WorldFarms creates one while adding a farm and removes it from its table once removal leaves the
 * list empty. Lookups scan the list for a farm whose inclusive min-to-max box contains a block.
 * Unloading pauses each farm and clears its entity and crops, while refreshing runs on the chunk's
 * scheduler group and asks each farm to update its status.
 */
package me.selsarel.betterfarming.farmworld;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import me.selsarel.betterfarming.api.interfaces.farm.Farm;
import me.selsarel.betterfarming.api.interfaces.protection.FarmChunk;
import me.selsarel.betterfarming.api.interfaces.protection.FarmWorld;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.internal.util.ChunkGrouper;

import org.bukkit.util.BlockVector;

public class FarmlandBlock implements FarmChunk {
   private final int chunkX;
   private final int chunkZ;
	private final WorldFarms world;
	/**
	 * Unsynchronized list with insertion order. addFarm keeps each farm in it at most once, and
	 * getFarmList returns it directly.
	 */
	private final Collection<FarmImpl> farms = new ArrayList();

	public FarmlandBlock(WorldFarms world, int chunkX, int chunkZ) {
		this.world = world;
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
	}

	public void unloadFarms() {
		this.farms.forEach((farm) -> {
			farm.pause();
			farm.clearEntity();
			farm.clearCrops();
		});
	}

	public boolean containsFarm(Farm farm) {
		return this.farms.contains(farm);
	}

	public void refreshFarms() {
		// The work runs later on the scheduler group derived from this chunk's world and
		// coordinates, not on the caller's thread.
		BetterFarmingPlugin.getScheduler().schedule(ChunkGrouper.getGroup(this.world.world, this.getX(), this.getZ()), () -> {
			// iterate over a copy, the farms may be removed from this chunk meanwhile
			FarmImpl[] farmsCopy = this.getFarmList().toArray(new FarmImpl[0]);

			for(int index = 0; index < farmsCopy.length; ++index) {
				FarmImpl farm = farmsCopy[index];
				farm.clearEntity();
				farm.scheduleStatusUpdate(true, false);
			}

		});
	}

	/**
	 * Bounds are inclusive on all three axes. With min (0,60,0) and max (15,70,15), the block
	 * (15,70,15) matches but (16,70,15) does not. When boxes overlap, the earliest added farm
	 * wins, and null means no match.
	 */
	public FarmImpl getFarmAt(int x, int y, int z) {
		Iterator<FarmImpl> farmIterator = this.farms.iterator();

		FarmImpl farm;
		BlockVector min;
		BlockVector max;
		do {
			if (!farmIterator.hasNext()) {
				return null;
			}

			farm = farmIterator.next();
			min = farm.getMinPoint();
			max = farm.getMaxPoint();
		} while(x < min.getBlockX() || x > max.getBlockX() || z < min.getBlockZ() || z > max.getBlockZ() || y < min.getBlockY() || y > max.getBlockY());

		return farm;
	}

	@Override
	public FarmWorld getFarmWorld() {
		return world;
	}

	public Collection<FarmImpl> getFarmList() {
		return this.farms;
	}

	public int getX() {
		return this.chunkX;
	}

	public int getZ() {
		return this.chunkZ;
	}

	public boolean hasNoFarms() {
		return this.farms.isEmpty();
	}

	/**
	 * Uses the same inclusive box test as getFarmAt but only reports whether any farm matched.
	 */
	public boolean isFarm(int x, int y, int z) {
		Iterator<FarmImpl> farmIterator = this.farms.iterator();

		BlockVector min;
		BlockVector max;
		do {
			if (!farmIterator.hasNext()) {
				return false;
			}

			Farm farm = farmIterator.next();
			min = farm.getMinPoint();
			max = farm.getMaxPoint();
		} while(x < min.getBlockX() || x > max.getBlockX() || z < min.getBlockZ() || z > max.getBlockZ() || y < min.getBlockY() || y > max.getBlockY());

		return true;
	}

	public boolean isLoaded() {
		// Only asks the Bukkit world whether the chunk is loaded; it does not load it.
		return this.world.world.isChunkLoaded(this.chunkX, this.chunkZ);
	}

	public void addFarm(FarmImpl farm) {
		// The linear contains check keeps the farm from appearing twice, so one remove call in
		// removeFarm is enough.
		if (!this.farms.contains(farm)) {
			this.farms.add(farm);
		}
	}

	public boolean removeFarm(FarmImpl farm) {
		// Returns true only if the farm was present; WorldFarms combines this with hasNoFarms to
		// find chunks that just became empty.
		return this.farms.remove(farm);
	}

	public Farm getAccessedFarm(int x, int y, int z) {
		return getFarmAt(x, y, z);
	}
}
