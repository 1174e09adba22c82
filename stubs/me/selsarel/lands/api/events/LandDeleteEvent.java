// Stand-in for the Lands API (not the real plug-in): a land deleted.
package me.selsarel.lands.api.events;

import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class LandDeleteEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final LandPlayer landPlayer;
    private final Land land;

    public LandDeleteEvent(LandPlayer landPlayer, Land land) {
        this.landPlayer = landPlayer;
        this.land = land;
    }

    public LandPlayer getLandPlayer() { return landPlayer; }
    public Land getLand() { return land; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
