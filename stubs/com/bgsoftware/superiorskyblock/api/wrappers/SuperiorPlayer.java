// Stand-in for the SuperiorSkyblock API (not the real plug-in): a player known to SuperiorSkyblock.
package com.bgsoftware.superiorskyblock.api.wrappers;

import java.util.UUID;

public class SuperiorPlayer {
    private final UUID uuid;

    public SuperiorPlayer(UUID uuid) { this.uuid = uuid; }
    public UUID getUniqueId() { return uuid; }
}
