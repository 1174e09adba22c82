// Stand-in for the Lands API (not the real plug-in): a change of a player's membership in a land or one of its areas.
package me.selsarel.lands.api.events.land.member;

import java.util.UUID;

import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.event.Event;

public abstract class LandEditMemberEvent extends Event {
    private final LandPlayer landPlayer;
    private final Land land;
    private final Area area;
    private final UUID target;

    protected LandEditMemberEvent(LandPlayer landPlayer, Land land, Area area, UUID target) {
        this.landPlayer = landPlayer;
        this.land = land;
        this.area = area;
        this.target = target;
    }

    public LandPlayer getLandPlayer() { return landPlayer; }
    public Land getLand() { return land; }

    /** Null when the edit applies to the whole land. */
    public Area getArea() { return area; }
    public UUID getTargetUUID() { return target; }

}
