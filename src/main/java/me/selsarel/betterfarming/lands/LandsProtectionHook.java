/*
 * Removes farms when a Lands area is unclaimed or a player is untrusted from it, and registers the
 * Lands farm level requirement. Both handlers run the parent behaviour first. They then pass
 * candidate farms to breakFarmIfInside along with a per-call set, which keeps one farm from being
 * scheduled for deletion twice in the same pass. The deletion itself is deferred to the plugin
 * scheduler.
 */
package me.selsarel.betterfarming.lands;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.integration.protection.hook.ProtectionHook;
import me.selsarel.betterfarming.integration.protection.ProtectionManager;
import me.selsarel.betterfarming.integration.protection.hook.ProtectionArea;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.lands.requirement.LandFarmRequirement;
import me.selsarel.betterfarming.farmworld.WorldFarms;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class LandsProtectionHook extends ProtectionHook {

    public LandsProtectionHook(Plugin plugin) {
        // The member flag is read once, at construction, so a later change to
        // farm.protection.allow-region-members does not reach this hook instance.
        super(plugin, null, FarmingConfig.getInstance().getBoolean("farm.protection.allow-region-members"), false);
    }

    @Override
    public void registerLandsHook(Plugin plugin) {
        new LandFarmRequirement(plugin, "Lands");
    }

    @Override
    public void handleLandUnclaim(ProtectionArea area) {
        super.handleLandUnclaim(area);

        // Plain claim removals stop here unless integration.lands.only-land is true; other claim
        // types always go on to the farm scan.
        if (area.claim.getType() == ProtectionManager.ClaimType.CLAIMING && !FarmingConfig.getInstance().getBoolean("integration.lands.only-land")) {
            return;
        }

        WorldFarms worldFarms = BetterFarming.getInstance().getDatabase().getFarms(area.world);
        if (worldFarms == null) return;

        Set<FarmImpl> checked = new HashSet<>();

        // Every farm in the area's world is tested by position, not just farms owned by the land's
        // members.
        worldFarms.getFarms().forEach(farm -> {
            breakFarmIfInside(area, farm, checked, FarmBreakEvent.Reason.LAND_UNCLAIM);
        });
    }

    @Override
    public void handleLandUntrust(ProtectionArea area, UUID uuid) {
        super.handleLandUntrust(area, uuid);

        WorldFarms worldFarms = BetterFarming.getInstance().getDatabase().getFarms(area.world);
        if (worldFarms == null) return;

        Set<FarmImpl> checked = new HashSet<>();

        // Only the untrusted player's own farms are tested, and they arrive asynchronously from
        // loadUser, so deletions are scheduled after this method has returned.
        BetterFarming.getInstance().getDatabase().loadUser(uuid).thenAccept(user -> {
            for (FarmImpl farm : user.getFarms()) {
                breakFarmIfInside(area, farm, checked, FarmBreakEvent.Reason.LAND_UNTRUST);
            }
        });
    }

    private void breakFarmIfInside(ProtectionArea area, FarmImpl farm, Set<FarmImpl> checked, FarmBreakEvent.Reason reason) {
        BaseFarmLocation location = farm.getCenter();

        // Only the farm's center decides whether it is inside, so a farm crossing the border is
        // removed only when its center lies in the area.
        if (area.isInside(location.world, location.x, location.y, location.z)) {
            if (!checked.contains(farm)) {
                BetterFarmingPlugin.getScheduler().run(farm.getCenter().toLocation(), () -> {
                    // Bukkit.getPlayer returns null for an offline owner, so delete then receives
                    // null as the player.
                    farm.delete(Bukkit.getPlayer(farm.getOwner()), reason);
                });

                // The farm is marked right after scheduling, so a second hit in this pass is
                // skipped even though the deletion has not run yet.
                checked.add(farm);
            }
        }
    }
}
