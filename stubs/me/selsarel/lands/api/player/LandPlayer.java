// Stand-in for the Lands API (not the real plug-in): a player known to Lands.
package me.selsarel.lands.api.player;

import java.util.UUID;

public class LandPlayer {
    private final UUID uuid;

    public LandPlayer(UUID uuid) { this.uuid = uuid; }
    public UUID getUID() { return uuid; }
}
