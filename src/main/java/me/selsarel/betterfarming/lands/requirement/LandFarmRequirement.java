/*
 * Adds a farm-count requirement to Lands land and nation levels and keeps each land's cached farm
 * count in step with farm placement and removal. Once Lands has loaded, each configured land level
 * gets a cached requirement whose value is recounted from the farm database. Each configured
 * nation level gets a requirement that sums its lands' cached counts. The two event handlers
 * adjust the cache of the land containing a farm by +1 or -1. Land and nation requirements share
 * the key betterfarming_farms, which ties the cache, the recount and the nation sum together.
 */
package me.selsarel.betterfarming.lands.requirement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.api.events.FarmPlaceEvent;
import me.selsarel.betterfarming.common.protection.lands.LandsHook;
import me.selsarel.betterfarming.common.text.TextUtil;
import me.selsarel.betterfarming.farmworld.WorldFarms;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.levels.Level;
import me.selsarel.lands.api.levels.requirement.CachedRequirement;
import me.selsarel.lands.api.levels.requirement.Requirement;
import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.lands.api.nation.Nation;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LandFarmRequirement extends LandsHook implements Listener {

    public LandFarmRequirement(Plugin plugin, String name) {
        super(plugin, name);

        // Requirements are attached only after Lands has loaded its level configuration;
        // registered records whether a land-level farm requirement has already been added.
        lands.onLoad(() -> {
            boolean registered = false;

            @Nullable Map<Level, ConfigurationSection> landSection = lands.getLevelsHandler().getLandSection();
            if (landSection != null) {

                for (Map.Entry<Level, ConfigurationSection> entry : landSection.entrySet()) {
                    ConfigurationSection section = entry.getValue().getConfigurationSection("requirements.betterfarming.farms");
                    if (section == null) continue;

                    // Negative values are clamped, so required: -3 becomes 0.
                    int required = Math.max(section.getInt("required", 0), 0);
                    String title = TextUtil.format(section.getString("title", "Requirement Name"));
                    List<String> description = section.getStringList("description");
                    // Description lines are formatted in place, inside the list returned by
                    // getStringList.
                    for (int i = 0; i < description.size(); i++) {
                        description.set(i, TextUtil.format(description.get(i)));
                    }

                    // Each configured land level gets its own requirement instance under the
                    // shared key betterfarming_farms.
                    entry.getKey().addRequirement(createFarmRequirement(title, description, required));
                    registered = true;
                }
            }

            @Nullable Map<Level, ConfigurationSection> nationSection = lands.getLevelsHandler().getNationSection();
            if (nationSection != null) {

                for (Map.Entry<Level, ConfigurationSection> entry : nationSection.entrySet()) {
                    ConfigurationSection section = entry.getValue().getConfigurationSection("requirements.betterfarming.farms");
                    if (section == null) continue;

                    int required = Math.max(section.getInt("required", 0), 0);
                    String title = TextUtil.format(section.getString("title", "Requirement Name"));
                    List<String> description = section.getStringList("description");
                    for (int i = 0; i < description.size(); i++) {
                        description.set(i, TextUtil.format(description.get(i)));
                    }

                    // nation progress sums the cached farm counts of its lands
                    entry.getKey().addRequirement(new Requirement(BetterFarming.getInstance(), "betterfarming_farms", title, description, required, String.valueOf(required)) {
                        @Override
                        public float getValue(@NotNull MemberHolder memberHolder) {
                            // The cast relies on nation levels evaluating only Nation holders.
                            return countNationFarms((Nation) memberHolder);
                        }

                        @NotNull
                        @Override
                        public String getProgressDisplay(@NotNull MemberHolder memberHolder) {
                            // The float sum is truncated for display, so 4.0 against required 10
                            // shows 4/10.
                            return (int) getValue(memberHolder) + "/" + required;
                        }
                    });

                    // If no land level added a farm requirement, one zero-requirement cached land
                    // requirement is registered under the same key, at most once, because
                    // countNationFarms reads that key from each land.
                    if (!registered) {
                        lands.getLevelsHandler().registerCachedLandRequirement(createFarmRequirement("None", Collections.emptyList(), 0));

                        registered = true;
                    }
                }
            }
        });
    }

    @Override
    public void registerListeners() {
        Bukkit.getPluginManager().registerEvents(this, BetterFarming.getInstance());
    }

    /**
     * MONITOR priority with ignoreCancelled means the count moves only for placements that no
     * other handler cancelled, after all of them have run.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onFarmPlace(FarmPlaceEvent e) {
        modifyFarmCount(e.getFarm().getLocation().toLocation(), 1);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onFarmBreak(FarmBreakEvent e) {
        // Mirrors onFarmPlace, so an uncancelled break undoes the +1 added for that farm's land.
        modifyFarmCount(e.getFarm().getLocation().toLocation(), -1);
    }

    private float countNationFarms(Nation nation) {
        float count = 0;

        // Each land's cached value is read rather than recounted, so the total is only as current
        // as those caches.
        for (Land land : nation.getLands()) {
            count += land.getCachedRequirement("betterfarming_farms");
        }

        return count;
    }

    private void modifyFarmCount(Location location, int value) {
        // Block coordinates become chunk coordinates by an arithmetic shift, which floors: x 35
        // gives chunk 2 and x -1 gives chunk -1.
        Land land = lands.getLandByChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4);

        // Farms outside any land leave every count unchanged.
        if (land == null) return;

        land.modifyRequirementCache("betterfarming_farms", value, false);
    }

    private CachedRequirement createFarmRequirement(String title, List<String> description, int required) {
        return new CachedRequirement(BetterFarming.getInstance(), "betterfarming_farms", title, description, required, String.valueOf(required)) {
            @Override
            public float retrieveValue(@NotNull MemberHolder memberHolder) {
                // Recounts from scratch over every stored farm in every world, so cost grows with
                // the total number of farms; the cast relies on land levels passing only Land
                // holders.
                Land land = (Land) memberHolder;
                int count = 0;

                for (WorldFarms worldFarms : BetterFarming.getInstance().getDatabase().getAllFarms()) {

                    // Worlds that Lands does not know are skipped before any of their farms are
                    // tested.
                    if (lands.getWorld(worldFarms.world) == null) continue;

                    for (FarmImpl farm : worldFarms.getFarms()) {
                        // Membership is decided by the farm's stored chunk coordinate, not its
                        // block location.
                        if (land.hasChunk(worldFarms.world, farm.chunkCoord.x, farm.chunkCoord.z)) {
                            count++;
                        }
                    }
                }

                return count;
            }

            @NotNull
            @Override
            public String getProgressDisplay(@NotNull MemberHolder memberHolder) {
                // Progress shows the truncated count over required, e.g. 2.0 with required 5 gives
                // 2/5.
                return (int) getValue(memberHolder) + "/" + required;
            }
        };
    }
}
