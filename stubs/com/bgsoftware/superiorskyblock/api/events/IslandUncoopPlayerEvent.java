// Stand-in for the SuperiorSkyblock API (not the real plug-in): a player removed from an island's coops.
package com.bgsoftware.superiorskyblock.api.events;

import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IslandUncoopPlayerEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Island island;
    private final SuperiorPlayer player, target;

    public IslandUncoopPlayerEvent(Island island, SuperiorPlayer player, SuperiorPlayer target) {
        this.island = island;
        this.player = player;
        this.target = target;
    }

    public Island getIsland() { return island; }

    /** The player who uncooped, or null. */
    public SuperiorPlayer getPlayer() { return player; }
    public SuperiorPlayer getTarget() { return target; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
