// Stand-in for the Bukkit server API (not the real server): the data of a block beside its type.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    String getAsString();

    BlockData clone();
}
