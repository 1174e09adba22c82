// Stand-in for the Bukkit server API (not the real server): the material constants the plug-in, its resources and the console use.
package org.bukkit;

import java.util.Locale;

public enum Material implements Keyed {
    AIR("AI"), VOID_AIR("A"), STONE("BIS"), BEDROCK("BIS"), DIRT("BIS"), GRASS_BLOCK("BIS"), FARMLAND("BIS"), OBSIDIAN("BIS"),
    HAY_BLOCK("BIS"), PISTON("BIS"), STICKY_PISTON("BIS"), GRASS("BI"), WHEAT("BI"), CARROTS("B"), WATER("B"), LAVA("B"),
    CHEST("BISX"), TRAPPED_CHEST("BISX"), HOPPER("BISX"), ANVIL("BISX"), OAK_DOOR("BISX"), OAK_LOG("BIS"), OAK_LEAVES("BIS"),
    OAK_SAPLING("BI"), PLAYER_HEAD("BIS"), PLAYER_WALL_HEAD("BS"), WHEAT_SEEDS("I"), CARROT("I"), APPLE("I"), COAL("I"),
    CHARCOAL("I"), ARROW("I"), BARRIER("I"), BOOK("I"), CLOCK("I"), EMERALD("I"), BUCKET("I", 16), WATER_BUCKET("I", 1),
    LAVA_BUCKET("I", 1), ARMOR_STAND("I", 16), IRON_HOE("I", 1);

    private final boolean air, block, item, solid, interactable;
    private final int maxStackSize;
    private final NamespacedKey key;

    Material(String flags) {
        this(flags, 64);
    }

    Material(String flags, int maxStackSize) {
        this.air = flags.indexOf('A') >= 0;
        this.block = flags.indexOf('B') >= 0 || air;
        this.item = flags.indexOf('I') >= 0;
        this.solid = flags.indexOf('S') >= 0;
        this.interactable = flags.indexOf('X') >= 0;
        this.maxStackSize = maxStackSize;
        this.key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public boolean isAir() { return air; }
    public boolean isBlock() { return block; }
    public boolean isItem() { return item; }
    public boolean isSolid() { return solid; }
    public boolean isInteractable() { return interactable; }
    public int getMaxStackSize() { return maxStackSize; }

    @Override
    public NamespacedKey getKey() { return key; }

    /**
     * Only the constants listed above exist, so other valid names give null here. Bukkit resolves
     * them.
     */
    public static Material matchMaterial(String name) {
        String n = name.startsWith("minecraft:") ? name.substring(10) : name;
        try {
            return valueOf(n.toUpperCase(Locale.ENGLISH).replaceAll("\\s+", "_").replaceAll("\\W", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
