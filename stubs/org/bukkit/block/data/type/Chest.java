// Stand-in for the Bukkit server API (not the real server): chest block data (single or a half of a double chest).
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Chest extends Directional {
    Type getType();

    enum Type { SINGLE }
}
