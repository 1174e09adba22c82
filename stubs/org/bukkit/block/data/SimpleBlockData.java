// Stand-in for the Bukkit server API (not the real server): block data kept by the worlds of the stand-in server.
package org.bukkit.block.data;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Chest;

public class SimpleBlockData implements BlockData {
    private static final Set<BlockFace> HORIZONTAL = Collections.unmodifiableSet(EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST));
    private static final Set<BlockFace> ALL = Collections.unmodifiableSet(EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN));
    private static final Set<BlockFace> HOPPER = Collections.unmodifiableSet(EnumSet.of(BlockFace.DOWN, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST));

    protected final Material material;

    protected SimpleBlockData(Material material) {
        this.material = material;
    }

    public static BlockData of(Material material) {
        String n = material.name();
        if (material == Material.CHEST || material == Material.TRAPPED_CHEST) return new ChestData(material);
        if (material == Material.COCOA) return new CocoaData();
        int maxAge = maximumAge(material);
        if (maxAge > 0) return new AgeableData(material, maxAge);
        switch (n) {
            case "DISPENSER", "DROPPER", "PISTON", "STICKY_PISTON", "PISTON_HEAD", "OBSERVER", "BARREL", "END_ROD":
                return new DirectionalData(material, ALL, BlockFace.NORTH);
            case "HOPPER":
                return new DirectionalData(material, HOPPER, BlockFace.DOWN);
            case "ENDER_CHEST", "FURNACE", "BLAST_FURNACE", "SMOKER", "LEVER", "CARVED_PUMPKIN", "JACK_O_LANTERN", "REPEATER",
                 "COMPARATOR", "ANVIL", "LOOM", "STONECUTTER", "GRINDSTONE", "LECTERN", "BEEHIVE", "BEE_NEST", "BELL", "WALL_TORCH",
                 "LADDER", "ATTACHED_MELON_STEM", "ATTACHED_PUMPKIN_STEM", "STONE_BUTTON":
                return new DirectionalData(material, HORIZONTAL, BlockFace.NORTH);
            default:
                break;
        }
        for (String suffix : new String[] {"_STAIRS", "_DOOR", "_TRAPDOOR", "_FENCE_GATE", "_BUTTON", "_WALL_HEAD", "_WALL_SKULL", "_BED",
                "_GLAZED_TERRACOTTA", "_WALL_SIGN", "_WALL_BANNER"}) {
            if (n.endsWith(suffix)) return new DirectionalData(material, HORIZONTAL, BlockFace.NORTH);
        }
        return new SimpleBlockData(material);
    }

    private static int maximumAge(Material material) {
        return switch (material.name()) {
            case "WHEAT", "CARROTS", "POTATOES", "MELON_STEM", "PUMPKIN_STEM" -> 7;
            case "BEETROOTS", "NETHER_WART", "SWEET_BERRY_BUSH", "FROSTED_ICE" -> 3;
            case "SUGAR_CANE", "CACTUS", "FIRE" -> 15;
            case "KELP", "CAVE_VINES", "TWISTING_VINES", "WEEPING_VINES" -> 25;
            case "BAMBOO", "TORCHFLOWER_CROP" -> 1;
            case "PITCHER_CROP" -> 4;
            case "CHORUS_FLOWER" -> 5;
            default -> 0;
        };
    }

    @Override
    public Material getMaterial() { return material; }

    protected String properties() { return ""; }

    @Override
    public String getAsString() {
        String p = properties();
        return material.getKey() + (p.isEmpty() ? "" : "[" + p + "]");
    }

    @Override
    public SimpleBlockData clone() {
        try {
            return (SimpleBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockData d && o.getClass() == getClass() && getAsString().equals(d.getAsString());
    }

    @Override
    public int hashCode() { return getAsString().hashCode(); }

    @Override
    public String toString() { return "BlockData{" + getAsString() + "}"; }

    public static class DirectionalData extends SimpleBlockData implements Directional {
        private final Set<BlockFace> faces;
        private BlockFace facing;

        DirectionalData(Material material, Set<BlockFace> faces, BlockFace facing) {
            super(material);
            this.faces = faces;
            this.facing = facing;
        }

        @Override
        public BlockFace getFacing() { return facing; }

        @Override
        protected String properties() { return "facing=" + facing.name().toLowerCase(Locale.ROOT); }
    }

    public static class AgeableData extends SimpleBlockData implements Ageable {
        private final int maximumAge;
        private int age;

        AgeableData(Material material, int maximumAge) {
            super(material);
            this.maximumAge = maximumAge;
        }

        @Override public int getAge() { return age; }

        @Override
        public void setAge(int age) {
            if (age < 0 || age > maximumAge) throw new IllegalArgumentException("Invalid age " + age + " for " + material + " (0-" + maximumAge + ")");
            this.age = age;
        }

        @Override public int getMaximumAge() { return maximumAge; }

        @Override protected String properties() { return "age=" + age; }
    }

    public static class CocoaData extends DirectionalData implements Ageable {
        private int age;

        CocoaData() {
            super(Material.COCOA, HORIZONTAL, BlockFace.NORTH);
        }

        @Override public int getAge() { return age; }

        @Override
        public void setAge(int age) {
            if (age < 0 || age > 2) throw new IllegalArgumentException("Invalid age " + age + " for COCOA (0-2)");
            this.age = age;
        }

        @Override public int getMaximumAge() { return 2; }

        @Override protected String properties() { return "age=" + age + "," + super.properties(); }
    }

    public static class ChestData extends DirectionalData implements Chest {
        private Type type = Type.SINGLE;

        ChestData(Material material) {
            super(material, HORIZONTAL, BlockFace.NORTH);
        }

        @Override
        public Type getType() { return type; }

        @Override
        protected String properties() { return super.properties() + ",type=" + type.name().toLowerCase(Locale.ROOT); }
    }
}
