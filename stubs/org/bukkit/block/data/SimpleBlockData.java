// Stand-in for the Bukkit server API (not the real server): block data kept by the worlds of the stand-in server.
package org.bukkit.block.data;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Chest;

public class SimpleBlockData implements BlockData {
    protected final Material material;

    protected SimpleBlockData(Material material) {
        this.material = material;
    }

    public static BlockData of(Material material) {
        return switch (material) {
            case CHEST, TRAPPED_CHEST -> new ChestData(material);
            case WHEAT, CARROTS -> new AgeableData(material, 7);
            case HOPPER -> new DirectionalData(material, BlockFace.DOWN);
            case PISTON, STICKY_PISTON, ANVIL, OAK_DOOR, PLAYER_WALL_HEAD -> new DirectionalData(material, BlockFace.NORTH);
            // Only the materials listed above get properties and all others carry none, unlike the
            // real server, where many more blocks have states such as a log's axis.
            default -> new SimpleBlockData(material);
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
        private final BlockFace facing;

        DirectionalData(Material material, BlockFace facing) {
            super(material);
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

    public static class ChestData extends DirectionalData implements Chest {
        ChestData(Material material) {
            super(material, BlockFace.NORTH);
        }

        @Override
        public Type getType() { return Type.SINGLE; }

        @Override
        protected String properties() { return super.properties() + ",type=single"; }
    }
}
