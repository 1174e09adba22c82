/*
 * Checks the farm plugin's hooks into the Lands, Residence and SuperiorSkyblock plug-ins. All
 * three are installed with their install calls before the hooks are registered. Each test claims
 * an area around a fresh chunk chosen by spot and places farms as different players through a
 * simulated BlockPlaceEvent. It then checks whether placement is refused, whether breaking is
 * cancelled, and whether unclaiming, untrusting, uncooping or disbanding removes the affected
 * farms. next is static state shared by all tests: spot advances it, and player appends it to
 * names so each test gets its own players.
 */
package me.selsarel.betterfarming.integration.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.containers.Flags;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.island.IslandPrivilege;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import java.util.Map;

import me.selsarel.betterfarming.TestServer;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.levels.Level;
import me.selsarel.lands.api.levels.requirement.Requirement;
import me.selsarel.lands.api.nation.Nation;
import me.selsarel.lands.api.role.Role;
import me.selsarel.lands.api.role.enums.RoleType;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The protection plug-ins' hooks, with Lands, Residence and SuperiorSkyblock installed.
 */
public class ProtectionHooksTest extends TestServer {
    // away from the other tests' farms
    private static int next = 20000;
    /**
     * Lands entry point, used to create lands and look up land players.
     */
    private static LandsIntegration lands;
    /**
     * The nation level whose requirements the farm hook adds to; the land test reads its first
     * requirement.
     */
    private static final Level level = new Level();

    @BeforeAll
    static void installHooks() {
        lands = LandsIntegration.install();
        Residence.install();
        SuperiorSkyblockAPI.install();
        // Gives the level a betterfarming farms requirement of 1 before the hooks are registered;
        // the land test later reads its progress as 1/1.
        lands.levelsHandler.nationSection.put(level, MemorySection.of(Map.of("requirements", Map.of("betterfarming", Map.of("farms", Map.of("required", 1))))));
        // Registration comes last, after all three plug-ins are installed.
        ProtectionManager.getInstance().registerHooks(plugin);
    }

    /** The center of a fresh chunk. */
    public static int spot() {
        // Stepping by 64 moves each spot four chunks past the last one, and +8 lands mid-chunk:
        // the first call makes next 20064 (chunk 1254 × 16) and returns 20072.
        next += 64;
        return next + 8;
    }

    public static SimplePlayer player(String name) {
        // Appending the current next makes player names differ from test to test.
        SimplePlayer player = join(name + next);
        server.setPermission(player.getUniqueId(), "betterfarming.total.10", true);
        return player;
    }

    public static FarmImpl place(SimplePlayer player, int x, int z) {
        return place(player, x, z, "crop");
    }

    /** The player places a farm item of the type at x, z; the farm, or null when refused. */
    public static FarmImpl place(SimplePlayer player, int x, int z, String type) {
        // The item has no owner, radius 2, interval 10, 9 slots and no fuel.
        ItemStack item = plugin.getVersion().createFarmItem(FarmingConfig.getInstance().getFarmType(type), null, 2, 10, 9, 0);
        player.getInventory().setItemInMainHand(item);
        // Targets the block one above the highest block at x, z.
        Block target = world.getBlockAt(x, world.getHighestBlockYAt(x, z) + 1, z);
        BlockState replaced = target.getState();
        target.setType(item.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(target, replaced, target.getRelative(BlockFace.DOWN), item, player, true, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) replaced.update(true);
        tick(1);
        // Null when the placement was cancelled or produced no farm at that block.
        return farmAt(target.getLocation());
    }

    public static FarmImpl farmAt(Location location) {
        // Looks the farm up in the database's per-world farm set rather than through the farm
        // manager.
        return plugin.getDatabase().getFarms(world).getFarmAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public static boolean exists(FarmImpl farm) {
        // Lets 14 ticks pass in two steps so removals scheduled by the hooks finish before the
        // lookup.
        tick(2);
        tick(12);
        return farmAt(farm.getCenter().toLocation()) != null;
    }

    @Test
    void landRefusesStrangersAndCountsFarms() {
        SimplePlayer owner = player("Lord"), stranger = player("Guest");
        int x = spot();
        Land land = lands.createLand("farmland" + x, owner.getUniqueId());
        // x is used for both axes, so x >> 4 is the chunk index on each.
        land.claimChunk(world, x >> 4, x >> 4);
        // The land joins a nation so the level requirement progress can be measured.
        Nation nation = new Nation();
        nation.lands.add(land);

        // The stranger is refused with a message saying they may not build here.
        assertNull(place(stranger, x, x));
        assertTrue(stranger.getReceived().stream().anyMatch(m -> m.contains("may not build here")));
        assertNotNull(place(owner, x, x));
        Requirement requirement = level.requirements.get(0);
        // The one placed farm is counted in the land's cached requirement, and progress shows 1/1.
        assertEquals(1, land.getCachedRequirement("betterfarming_farms"));
        assertEquals("1/1", requirement.getProgressDisplay(nation));
    }

    @Test
    void landRoleGrantsFarmPermissions() {
        SimplePlayer owner = player("Host"), member = player("Resident"), stranger = player("Passer");
        int x = spot();
        Land land = lands.createLand("roles" + x, owner.getUniqueId());
        land.claimChunk(world, x >> 4, x >> 4);
        land.defaultArea.trusted.put(member.getUniqueId(), new Role(RoleType.NORMAL));
        FarmImpl farm = place(owner, x, x);
        // A stone block one east of the center, at the farm's height, is inside the farm's radius.
        Block block = world.getBlockAt(x + 1, farm.getCenter().y, x);
        block.setType(org.bukkit.Material.STONE);

        BlockBreakEvent byStranger = new BlockBreakEvent(block, stranger);
        // The member's break is fired without being kept; the test only checks that they got no
        // refusal message.
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(block, member));
        Bukkit.getPluginManager().callEvent(byStranger);
        assertFalse(member.getReceived().stream().anyMatch(m -> m.contains("may not")));
        assertTrue(byStranger.isCancelled());
        assertTrue(stranger.getReceived().stream().anyMatch(m -> m.contains("may not break blocks")));
    }

    @Test
    void unclaimBreaksOnlyTheFarmsInside() {
        SimplePlayer owner = player("Claimer");
        int x = spot();
        Land land = lands.createLand("unclaim" + x, owner.getUniqueId());
        land.claimChunk(world, x >> 4, x >> 4);
        land.claimChunk(world, (x >> 4) + 1, x >> 4);
        SimplePlayer member = player("Claimer2");
        // The member gets BLOCK_PLACE so they can place a farm in the second claimed chunk.
        land.defaultArea.trusted.put(member.getUniqueId(), new Role(RoleType.NORMAL, me.selsarel.lands.api.flags.type.Flags.BLOCK_PLACE));
        // kept sits 16 blocks east, in the second claimed chunk.
        FarmImpl inside = place(owner, x, x), kept = place(member, x + 16, x);
        // only-land is on for the unclaim only, and finally turns it off again for the other
        // tests.
        FarmingConfig.getInstance().set("integration.lands.only-land", true);
        try {
            // Unclaiming the first chunk removes the farm inside it but not the one next door.
            land.unclaimChunk(lands.getLandPlayer(owner.getUniqueId()), world, x >> 4, x >> 4);
            assertFalse(exists(inside));
            assertTrue(exists(kept));
        } finally {
            FarmingConfig.getInstance().set("integration.lands.only-land", false);
        }
    }

    @Test
    void untrustBreaksTheUntrustedPlayersFarms() {
        SimplePlayer owner = player("Keeper"), member = player("Tenant"), lodger = player("Lodger");
        int x = spot();
        Land land = lands.createLand("untrust" + x, owner.getUniqueId());
        land.claimChunk(world, x >> 4, x >> 4);
        land.defaultArea.trusted.put(member.getUniqueId(), new Role(RoleType.NORMAL, me.selsarel.lands.api.flags.type.Flags.BLOCK_PLACE));
        land.defaultArea.trusted.put(lodger.getUniqueId(), new Role(RoleType.NORMAL, me.selsarel.lands.api.flags.type.Flags.BLOCK_PLACE));
        // The farms sit 4 west, 4 east and 5 south of the center; since spot returns chunk start +
        // 8, all three stay in the claimed chunk.
        FarmImpl owners = place(owner, x - 4, x), members = place(member, x + 4, x), lodgers = place(lodger, x, x + 5);
        assertNotNull(members);

        // Untrusting the member with a null area removes their farm, while the owner's stays.
        land.untrust(lands.getLandPlayer(owner.getUniqueId()), null, member.getUniqueId(), false);
        assertFalse(exists(members));
        assertTrue(exists(owners));
        // Untrusting from the default area also removes the lodger's farm.
        land.untrust(lands.getLandPlayer(owner.getUniqueId()), land.defaultArea, lodger.getUniqueId(), false);
        assertFalse(exists(lodgers), "untrusted from the default area");
    }

    @Test
    void residenceFlagsDecidePlacement() {
        SimplePlayer owner = player("Resowner"), guest = player("Resguest");
        int x = spot();
        // The residence spans x - 8 to x + 7 on both axes, exactly the chunk, from height 0 to
        // 255.
        ClaimedResidence residence = Residence.getInstance().getResidenceManager().addResidence("res" + x, owner.getUniqueId(),
                new Location(world, x - 8, 0, x - 8), new Location(world, x + 7, 255, x + 7));

        assertNull(place(guest, x, x));
        // Granting the build flag lets the guest place.
        residence.getPermissions().setPlayerFlag(guest.getUniqueId(), Flags.build, true);
        assertNotNull(place(guest, x, x));
    }

    @Test
    void islandUncoopAndDisbandBreakFarms() {
        SimplePlayer owner = player("Islander"), coop = player("Visitor");
        int x = spot();
        // The island covers the same 16 × 16 square as the chunk.
        Island island = SuperiorSkyblockAPI.createIsland(owner.getUniqueId(), new Location(world, x - 8, 0, x - 8), new Location(world, x + 7, 255, x + 7));
        SuperiorPlayer coopPlayer = SuperiorSkyblockAPI.getPlayer(coop.getUniqueId());
        // Before being made a coop, the player is refused.
        assertNull(place(coop, x + 4, x));
        island.coops.add(coopPlayer);
        // As a coop with the BUILD privilege, the player may place.
        island.setPermission(coopPlayer, IslandPrivilege.getByName("BUILD"));
        FarmImpl coops = place(coop, x + 4, x), owners = place(owner, x - 4, x);
        assertNotNull(coops);

        // Uncooping removes the coop's farm and leaves the owner's.
        island.uncoopPlayer(null, coopPlayer);
        assertFalse(exists(coops));
        assertTrue(exists(owners));
        // Disbanding the island removes the owner's farm as well.
        island.disbandIsland();
        assertFalse(exists(owners));
    }
}
