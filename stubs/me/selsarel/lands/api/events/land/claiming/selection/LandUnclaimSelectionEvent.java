// Stand-in for the Lands API (not the real plug-in): a selection of chunks unclaimed from a land.
package me.selsarel.lands.api.events.land.claiming.selection;

import me.selsarel.lands.api.blockworks.Selection;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class LandUnclaimSelectionEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final LandPlayer landPlayer;
    private final Land land;
    private final Selection selection;

    public LandUnclaimSelectionEvent(LandPlayer landPlayer, Land land, Selection selection) {
        this.landPlayer = landPlayer;
        this.land = land;
        this.selection = selection;
    }

    public LandPlayer getLandPlayer() { return landPlayer; }
    public Land getLand() { return land; }
    public Selection getSelection() { return selection; }

    /** A chunk is affected when the land holds it and the selection covers it. */
    public boolean isChunkAffected(World world, int x, int z) { return land.hasChunk(world, x, z) && selection.containsChunk(world, x, z); }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
