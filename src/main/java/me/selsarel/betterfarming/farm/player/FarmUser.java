package me.selsarel.betterfarming.farm.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListSet;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.framework.player.BasePlayer;

/**
 * A player's farm ids; the farms themselves live in their worlds and are looked up by id.
 */
public class FarmUser extends BasePlayer {
    public final Set<Integer> farmIds = new ConcurrentSkipListSet<>();
    public boolean creating;

    public FarmUser(UUID uuid, Collection<Integer> farmIds) {
        super(uuid);
        this.farmIds.addAll(farmIds);
    }

    /**
     * Registers the farm in its world too, so a new farm is found by id and by location.
     */
    public void addFarm(FarmImpl farm) {
        this.farmIds.add(farm.getID());
        farm.getWorldData().addFarm(farm);
    }

    public void removeFarm(int id) {
        this.farmIds.remove(id);
    }

    /**
     * The loaded farms; ids of farms in worlds that are not loaded are skipped, and so are ids that
     * another player's farm got after this player's farm was deleted while they were offline.
     */
    public Collection<FarmImpl> getFarms() {
        Collection<FarmImpl> farms = new ArrayList<>();
        for (int id : this.farmIds) {
            FarmImpl farm = BetterFarming.getInstance().getDatabase().getFarm(id);
            if (farm != null && this.uuid.equals(farm.getOwner())) {
                farms.add(farm);
            }
        }

        return farms;
    }

    /**
     * Counts the loaded farms of the type, or of every type when it is null.
     */
    public int countFarms(FarmType type) {
        int count = 0;
        for (FarmImpl farm : getFarms()) {
            if (type == null || farm.farmType == type) {
                count++;
            }
        }

        return count;
    }

    public void save() {
        BetterFarming.getInstance().getDatabase().saveFarms(this);
    }
}
