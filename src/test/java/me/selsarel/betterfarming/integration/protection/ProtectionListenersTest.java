/*
 * Exercises the farm protection listeners by building Bukkit events by hand, passing them through
 * the plugin manager and checking whether a listener cancelled them. Each test places a farm with
 * helpers from ProtectionHooksTest. It then fires events at blocks inside the farm, just outside
 * it and farther away. The tests cover who may plant, fluid, fire, buckets, pistons, tree growth,
 * explosions and the farm's armor stand. The explosion test flips a shared config value and
 * restores it in a finally block, so later tests see the default again.
 */
package me.selsarel.betterfarming.integration.protection;

import static me.selsarel.betterfarming.integration.protection.ProtectionHooksTest.exists;
import static me.selsarel.betterfarming.integration.protection.ProtectionHooksTest.place;
import static me.selsarel.betterfarming.integration.protection.ProtectionHooksTest.player;
import static me.selsarel.betterfarming.integration.protection.ProtectionHooksTest.spot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.selsarel.betterfarming.TestServer;
import me.selsarel.betterfarming.api.enums.FarmFlag;
import me.selsarel.betterfarming.common.model.FarmBase;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The farm listeners guarding a farm's area, its blocks and its stand.
 */
class ProtectionListenersTest extends TestServer {

    /**
     * Every registered listener runs synchronously inside callEvent, so the flag can be read as
     * soon as it returns. The cast throws ClassCastException for an event that is not Cancellable,
     * so only cancellable events are passed here.
     */
    static boolean cancelled(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    @Test
    void rolesAndPublicFlag() {
        SimplePlayer owner = player("Farmer"), friend = player("Friend"), stranger = player("Stranger");
        int x = spot();
        FarmImpl farm = place(owner, x, x);
        farm.trust(friend.getUniqueId(), FarmBase.Role.MEMBER);
        // The block one east of the center and one below the center's height, which is the soil
        // the hoe is used on in the three checks below.
        Block soil = world.getBlockAt(x + 1, farm.getCenter().y - 1, x);
        ItemStack hoe = new ItemStack(Material.IRON_HOE);

        // A MEMBER may use the hoe here. A player with no role is refused and is told why, in a
        // message containing "may not plant".
        assertFalse(cancelled(new PlayerInteractEvent(friend, Action.RIGHT_CLICK_BLOCK, hoe, soil, BlockFace.UP, EquipmentSlot.HAND)));
        assertTrue(cancelled(new PlayerInteractEvent(stranger, Action.RIGHT_CLICK_BLOCK, hoe, soil, BlockFace.UP, EquipmentSlot.HAND)));
        assertTrue(stranger.getReceived().stream().anyMatch(m -> m.contains("may not plant")));
        // The PUBLIC flag lifts the role check, so the same stranger's identical event now passes.
        farm.addFlag(FarmFlag.PUBLIC);
        assertFalse(cancelled(new PlayerInteractEvent(stranger, Action.RIGHT_CLICK_BLOCK, hoe, soil, BlockFace.UP, EquipmentSlot.HAND)));
    }

    @Test
    void areaIsGuarded() {
        SimplePlayer owner = player("Guard");
        int x = spot();
        FarmImpl farm = place(owner, x, x);
        int y = farm.getCenter().y;
        // The assertions below treat x+2 as inside the guarded area and x+3 as outside it, so the
        // boundary falls between these two blocks.
        Block center = world.getBlockAt(x, y, x), inside = world.getBlockAt(x + 2, y, x), outside = world.getBlockAt(x + 3, y, x);
        Block far = world.getBlockAt(x + 5, y, x);

        // A flow is cancelled only when it ends inside the farm. Flow between two outside blocks
        // is left alone.
        assertTrue(cancelled(new BlockFromToEvent(outside, inside)));
        assertFalse(cancelled(new BlockFromToEvent(far, outside)));
        // The cast to Block picks the constructor that takes an igniting block rather than an
        // entity. Fire spreading inside is cancelled, but not outside.
        assertTrue(cancelled(new BlockIgniteEvent(inside, BlockIgniteEvent.IgniteCause.SPREAD, (Block) null)));
        assertFalse(cancelled(new BlockIgniteEvent(outside, BlockIgniteEvent.IgniteCause.SPREAD, (Block) null)));
        // Emptying a bucket onto the center block is refused even for the owner, while another
        // block inside the area allows it. This guard is therefore about the center block, not the
        // whole area.
        assertTrue(cancelled(new PlayerBucketEmptyEvent(owner, center, center.getRelative(BlockFace.DOWN), BlockFace.UP, Material.WATER_BUCKET, new ItemStack(Material.WATER_BUCKET), EquipmentSlot.HAND)));
        assertFalse(cancelled(new PlayerBucketEmptyEvent(owner, inside, inside.getRelative(BlockFace.DOWN), BlockFace.UP, Material.WATER_BUCKET, new ItemStack(Material.WATER_BUCKET), EquipmentSlot.HAND)));

        // a piston outside pushing into the farm is stopped and breaks into a dropped item
        Block piston = world.getBlockAt(x + 4, y, x);
        // The piston and a stone block to push are placed for real, so the piston has something to
        // act on.
        piston.setType(Material.PISTON);
        outside.setType(Material.STONE);
        // Pushing east moves the far block away from the farm and passes. Pushing west would move
        // the stone at x+3 into x+2, inside the farm, so it is cancelled.
        assertFalse(cancelled(new BlockPistonExtendEvent(piston, List.of(far), BlockFace.EAST)));
        assertTrue(cancelled(new BlockPistonExtendEvent(piston, List.of(outside), BlockFace.WEST)));
        // After six ticks the piston at x+4 is gone, and the air shows it was broken rather than
        // just stopped.
        tick(6);
        assertEquals(Material.AIR, piston.getType());

        // a tree growing outside loses the blocks that would reach into the farm
        List<BlockState> tree = new ArrayList<>(List.of(inside.getState(), far.getState()));
        assertFalse(cancelled(new StructureGrowEvent(far.getLocation(), TreeType.TREE, false, null, tree)));
        assertEquals(1, tree.size());
        // Growth rooted inside the farm is cancelled outright, even with no blocks listed.
        assertTrue(cancelled(new StructureGrowEvent(inside.getLocation(), TreeType.TREE, false, null, new ArrayList<>())));
    }

    @Test
    void explosions() {
        SimplePlayer owner = player("Blaster");
        int x = spot();
        FarmImpl farm = place(owner, x, x);
        int y = farm.getCenter().y;
        // Both blocks are one below the center's height. Inside is at x+2 and outside is at x+4,
        // right under where the first blast goes off.
        Block inside = world.getBlockAt(x + 2, y - 1, x), outside = world.getBlockAt(x + 4, y - 1, x);

        // from outside: the farm's blocks stay, the others go
        world.createExplosion(world.getBlockAt(x + 4, y, x).getLocation(), 2);
        // The farm's block survives the outside blast while the neighbouring block is destroyed.
        // The listener filters the blast's block list instead of cancelling it.
        assertTrue(inside.getType() != Material.AIR);
        assertEquals(Material.AIR, outside.getType());
        // from inside: cancelled, and the farm is deleted only without anti-explosive
        assertFalse(world.createExplosion(farm.getCenter().toLocation(), 2));
        assertTrue(exists(farm));
        // Turned off, the same blast deletes the farm. The finally block puts the value back to
        // true so other tests that share the config are not affected.
        FarmingConfig.getInstance().set("farm.protection.anti-explosive", false);
        try {
            world.createExplosion(farm.getCenter().toLocation(), 2);
            assertFalse(exists(farm));
        } finally {
            FarmingConfig.getInstance().set("farm.protection.anti-explosive", true);
        }
    }

    @Test
    void standCannotBeManipulated() {
        SimplePlayer owner = player("Stander");
        int x = spot();
        FarmImpl farm = place(owner, x, x, "tree");
        // Looks for the armor stand within one block of the center block's middle, offset by half
        // a block on x and z. orElseThrow fails the test if no stand was spawned.
        ArmorStand stand = (ArmorStand) world.getNearbyEntities(farm.getCenter().toLocation().add(0.5, 0, 0.5), 1, 1, 1).stream()
                .filter(e -> e.getType() == EntityType.ARMOR_STAND).findFirst().orElseThrow();
        // An unrelated stand 30 blocks away, used to show the guard is limited to the farm's own
        // stand.
        ArmorStand other = (ArmorStand) world.spawnEntity(world.getBlockAt(x + 30, 4, x).getLocation(), EntityType.ARMOR_STAND);
        assertNotNull(stand);

        // Even the owner may not manipulate the farm's stand, while the other stand can be used.
        // Attacks on the farm's stand are cancelled too.
        assertTrue(cancelled(new PlayerArmorStandManipulateEvent(owner, stand, null, null, EquipmentSlot.HEAD, EquipmentSlot.HAND)));
        assertFalse(cancelled(new PlayerArmorStandManipulateEvent(owner, other, null, null, EquipmentSlot.HEAD, EquipmentSlot.HAND)));
        assertTrue(cancelled(new EntityDamageEvent(stand, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 5)));
    }
}
