// Stand-in for the Bukkit server API (not the real server): chest block data; the stand-in worlds join no chests into double ones, so every chest is single.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Chest extends Directional {
    Type getType();

    /**
     * Bukkit's Chest.Type also has LEFT and RIGHT.
     */
    enum Type { SINGLE }
}
