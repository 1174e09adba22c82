/*
 * Base class for the protection hooks that the manager asks about access. Subclasses override the
 * checks their plug-in answers; the base versions treat every location as unclaimed. The
 * constructor that takes a plug-in builds the farms' own hook: it records itself in static state,
 * adds itself to the manager and registers its Lands side when Lands is loaded. init adds a hook
 * to the manager and, when it listens, registers its events with the plug-in.
 */
package me.selsarel.betterfarming.integration.protection.hook;

import java.util.UUID;

import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.integration.protection.ProtectionManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A hook into a protection plug-in (built with a name), or the farms' own side that breaks farms
 * when areas are unclaimed or members untrusted (built with the plug-in). The defaults guard
 * nothing: a hook overrides what its plug-in answers.
 */
public abstract class ProtectionHook {
    /**
     * Set to true by the constructor that takes a plug-in.
     */
    public static boolean enabled;
    /**
     * The last hook built with a plug-in; null until one is built.
     */
    private static ProtectionHook instance;

    protected final String name;
    protected final boolean listener;
    /**
     * Set only by the constructor that takes a plug-in, so it stays false for hooks built with a
     * name alone.
     */
    protected boolean allowRegionMembers;

    public ProtectionHook(String name, boolean listener) {
        this.name = name;
        this.listener = listener;
    }

    /**
     * Building a hook this way adds it to the manager at once, without a call to init.
     */
    public ProtectionHook(Plugin plugin, String name, boolean allowRegionMembers, boolean listener) {
        this(name, listener);
        this.allowRegionMembers = allowRegionMembers;
        instance = this;
        enabled = true;
        ProtectionManager.getInstance().addHook(this);

        if (Bukkit.getPluginManager().getPlugin("Lands") != null) {
            registerLandsHook(plugin);
        }
    }

    public static ProtectionHook getInstance() {
        return instance;
    }

    /**
     * Registers the hook, and its events when it listens.
     */
    protected void init() {
        ProtectionManager.getInstance().addHook(this);

        // Events are registered only when the listener flag is set and the subclass actually
        // implements Listener.
        if (listener && this instanceof Listener) {
            Bukkit.getPluginManager().registerEvents((Listener) this, BetterFarmingPlugin.getPlugin());
        }
        BetterFarmingPlugin.info("Hooked into " + name + ".");
    }

    public void registerLandsHook(Plugin plugin) {
    }

    public void handleLandUnclaim(ProtectionArea area) {
    }

    public void handleLandUntrust(ProtectionArea area, UUID uuid) {
    }

    /**
     * Whether the protection plug-ins let the player in at the location. Asked for a region
     * setting, only when region members are allowed by the config.
     */
    public boolean isAllowed(UUID uuid, Location location, boolean defaultIfUnclaimed, boolean region) {
        // Example: a region check with region members not allowed gives false without asking any
        // hook. Any other check goes to the manager over all hooks.
        if (region && !allowRegionMembers) return false;
        return ProtectionManager.getInstance().canAccessAt(uuid, location, defaultIfUnclaimed);
    }

    public boolean canBreak(Player player, Block block) {
        // The block and location checks below all go through canAccess with a default of true, so
        // a location this hook does not claim is open.
        return canAccess(player, block.getLocation(), true);
    }

    public boolean canPlace(Player player, Block block) {
        return canAccess(player, block.getLocation(), true);
    }

    public boolean canInteract(Player player, Block block) {
        return canAccess(player, block.getLocation(), true);
    }

    public boolean canBreakAt(Player player, Location location, Material blockType) {
        return canAccess(player, location, true);
    }

    /**
     * Modifying a region is always allowed unless a subclass overrides this.
     */
    public boolean canModifyRegion(@Nullable Player player, BaseFarmLocation loc1, BaseFarmLocation loc2) {
        return true;
    }

    /**
     * Null means this hook gives no membership check for the location.
     */
    public @Nullable ProtectionCheck getMemberCheck(Location location) {
        return null;
    }

    public @NotNull ProtectionManager.ClaimType getType() {
        return ProtectionManager.ClaimType.CLAIMING;
    }

    public boolean supportsWorld(World world) {
        return true;
    }

    public boolean supportsRegions() {
        return false;
    }

    public boolean isOwner(UUID uuid, Location location) {
        return false;
    }

    public boolean isSelfManaged() {
        return false;
    }

    public boolean isClaimed(Location location) {
        return false;
    }

    /**
     * Follows isClaimed unless a subclass answers for unloaded locations.
     */
    public boolean isClaimedUnloaded(Location location) {
        return isClaimed(location);
    }

    public boolean canPickUp(@NotNull Player player, @NotNull Location location) {
        return canAccess(player, location, true);
    }

    public boolean canAccess(Player player, Location location, boolean defaultIfUnclaimed) {
        // Only the player's UUID is passed on, so both forms share one rule.
        return canAccessAt(player.getUniqueId(), location, defaultIfUnclaimed);
    }

    public boolean canAccessAt(UUID uuid, Location location, boolean defaultIfUnclaimed) {
        // A claimed location admits only its owner; with the defaults here nothing is claimed, so
        // the given default is returned.
        return isClaimed(location) ? isOwner(uuid, location) : defaultIfUnclaimed;
    }

    public void onLocationUpdate(Location location) {
    }

    /**
     * Membership in the area found at a location.
     */
    public interface ProtectionCheck {
        boolean isMember(UUID uuid);

        boolean canPickUp(UUID uuid);
    }
}
