// Stand-in for the Lands API (not the real plug-in): a chunk unclaimed from a land.
package me.selsarel.lands.api.events;

import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChunkDeleteEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    public enum UnclaimType { DEFAULT }

    private final LandPlayer landPlayer;
    private final Land land;
    private final World world;
    private final int x, z;
    private final UnclaimType unclaimType;

    public ChunkDeleteEvent(LandPlayer landPlayer, Land land, World world, int x, int z, UnclaimType unclaimType) {
        this.landPlayer = landPlayer;
        this.land = land;
        this.world = world;
        this.x = x;
        this.z = z;
        this.unclaimType = unclaimType;
    }

    public LandPlayer getLandPlayer() { return landPlayer; }
    public Land getLand() { return land; }
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getZ() { return z; }
    public UnclaimType getUnclaimType() { return unclaimType; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
