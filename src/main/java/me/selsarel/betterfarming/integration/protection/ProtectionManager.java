/*
 * Keeps one shared list of protection hooks and asks them about locations. registerHooks starts a
 * hook for each supported protection plug-in that is loaded and, when any hook was added, the
 * farms' own hook as well. Removed areas and member changes are passed to every hook in the order
 * they were added. For access and placing, only hooks that support the location's world and claim
 * the location are asked.
 */
package me.selsarel.betterfarming.integration.protection;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import me.selsarel.betterfarming.integration.protection.hook.LandsProtection;
import me.selsarel.betterfarming.integration.protection.hook.ProtectionArea;
import me.selsarel.betterfarming.integration.protection.hook.ProtectionHook;
import me.selsarel.betterfarming.integration.protection.hook.ResidenceProtection;
import me.selsarel.betterfarming.integration.protection.hook.SuperiorSkyblockProtection;
import me.selsarel.betterfarming.lands.LandsProtectionHook;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Holds the protection hooks, asks them about locations and hands areas that were removed or
 * whose members changed to every hook.
 */
public class ProtectionManager {
    /**
     * The single shared manager that the hooks add themselves to.
     */
    private static final ProtectionManager INSTANCE = new ProtectionManager();

    /**
     * A copy-on-write list lets the loops below go on while hooks are added.
     */
    private final List<ProtectionHook> hooks = new CopyOnWriteArrayList<>();

    public enum ClaimType {
        CLAIMING, SKYBLOCK
    }

    public static ProtectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the hooks of the protection plug-ins present, and the farms' side when any is.
     */
    public void registerHooks(Plugin plugin) {
        PluginManager pluginManager = Bukkit.getPluginManager();
        if (pluginManager.getPlugin("Lands") != null) new LandsProtection(plugin, "Lands");
        if (pluginManager.getPlugin("Residence") != null) new ResidenceProtection("Residence");
        if (pluginManager.getPlugin("SuperiorSkyblock2") != null) new SuperiorSkyblockProtection("SuperiorSkyblock2");
        // The list is empty unless a hook added itself to the manager while being built, so the
        // farms' hook starts only after at least one protection hook does.
        if (!hooks.isEmpty()) new LandsProtectionHook(plugin);
    }

    public void addHook(ProtectionHook hook) {
        hooks.add(hook);
    }

    public void removeArea(ProtectionArea area) {
        for (ProtectionHook hook : hooks) {
            hook.handleLandUnclaim(area);
        }
    }

    public void updateMember(ProtectionArea area, UUID uuid) {
        for (ProtectionHook hook : hooks) {
            hook.handleLandUntrust(area, uuid);
        }
    }

    /**
     * Access where some hook claims the location, otherwise the default.
     */
    public boolean canAccessAt(UUID uuid, Location location, boolean defaultIfUnclaimed) {
        // Example with two hooks: the first claims the location and allows access, the second does
        // not claim it. The result is true whatever the default is. Any claiming hook that denies
        // access ends the loop with false.
        boolean claimed = false;
        for (ProtectionHook hook : hooks) {
            if (!hook.supportsWorld(location.getWorld()) || !hook.isClaimed(location)) continue;
            if (!hook.canAccessAt(uuid, location, defaultIfUnclaimed)) return false;
            claimed = true;
        }
        // The default applies only when no supporting hook claims the location.
        return claimed || defaultIfUnclaimed;
    }

    /**
     * Whether every hook claiming the location lets the player place there.
     */
    public boolean canPlace(Player player, Location location) {
        // Hooks that do not support the world or do not claim the location are skipped; a location
        // that no hook claims is always placeable.
        for (ProtectionHook hook : hooks) {
            if (hook.supportsWorld(location.getWorld()) && hook.isClaimed(location) && !hook.canPlace(player, location.getBlock())) {
                return false;
            }
        }
        return true;
    }
}
