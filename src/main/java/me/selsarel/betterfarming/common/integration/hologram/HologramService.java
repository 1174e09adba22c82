package me.selsarel.betterfarming.common.integration.hologram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Draws holograms with invisible armor stands of the server: one per line, from the top down, and
 * one wearing the item below them. Main thread only.
 */
public class HologramService {
    /**
     * Heights are in blocks.
     */
    public static final double LINE_HEIGHT = 0.25;
    public static final double ITEM_HEIGHT = 0.5;
    /**
     * There is one hologram per id; displaying the same id again replaces it.
     */
    private final Map<String, List<ArmorStand>> holograms = new ConcurrentHashMap<>();

    /**
     * The licence check hands its message here. Only an answer of the licence server could start
     * the farm task scheduler; this build asks no server, so nothing is accepted.
     */
    public static void verify(String message) {
        BetterFarmingPlugin.warn("The plug-in could not be verified: the licence server was not asked.");
    }

    public double getHeight(List<String> lines, @Nullable ItemStack item) {
        // Three lines with an item give 3 × 0.25 + 0.5 = 1.25.
        return lines.size() * LINE_HEIGHT + (item == null ? 0 : ITEM_HEIGHT);
    }

    public void display(String id, Location top, List<String> lines, @Nullable ItemStack item) {
        // The old stands go first, so redrawing an id doesn't leave stale ones behind.
        remove(id);

        List<ArmorStand> stands = new ArrayList<>();
        Location location = top.clone();
        for (String line : lines) {
            location.subtract(0, LINE_HEIGHT, 0);
            ArmorStand stand = spawn(location);
            stand.setCustomName(line);
            stand.setCustomNameVisible(true);
            stands.add(stand);
        }

        if (item != null) {
            // The item stand goes 0.5 below the last line, or below top when there are no lines.
            ArmorStand stand = spawn(location.subtract(0, ITEM_HEIGHT, 0));
            stand.setItem(EquipmentSlot.HEAD, item);
            stands.add(stand);
        }

        this.holograms.put(id, stands);
    }

    public void remove(String id) {
        List<ArmorStand> stands = this.holograms.remove(id);
        if (stands != null) {
            stands.forEach(ArmorStand::remove);
        }
    }

    private static ArmorStand spawn(Location location) {
        ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
        stand.setVisible(false);
        // Marker stands have no hitbox, so players can't hit or click them.
        stand.setMarker(true);
        stand.setGravity(false);
        // Non-persistent stands aren't saved with the chunk, so none are left over after a
        // restart.
        stand.setPersistent(false);
        return stand;
    }
}
