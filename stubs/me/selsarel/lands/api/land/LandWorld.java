// Stand-in for the Lands API (not the real plug-in): a world Lands is enabled in.
package me.selsarel.lands.api.land;

import org.bukkit.World;

public class LandWorld {
    private final World world;

    public LandWorld(World world) { this.world = world; }
    public World getWorld() { return world; }
}
