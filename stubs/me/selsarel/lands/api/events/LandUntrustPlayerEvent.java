// Stand-in for the Lands API (not the real plug-in): a player untrusted in a land or area.
package me.selsarel.lands.api.events;

import java.util.UUID;

import me.selsarel.lands.api.events.land.member.LandEditMemberEvent;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.event.HandlerList;

public class LandUntrustPlayerEvent extends LandEditMemberEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public LandUntrustPlayerEvent(LandPlayer landPlayer, Land land, Area area, UUID target) { super(landPlayer, land, area, target); }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
