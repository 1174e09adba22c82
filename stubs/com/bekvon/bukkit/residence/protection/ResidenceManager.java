// Stand-in for the Residence plug-in (not the real plug-in): the in-memory residences.
package com.bekvon.bukkit.residence.protection;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;

public class ResidenceManager {
    public final List<ClaimedResidence> residences = new ArrayList<>();

    public ClaimedResidence addResidence(String name, UUID owner, Location corner1, Location corner2) {
        ClaimedResidence residence = new ClaimedResidence(owner, corner1, corner2);
        residences.add(residence);
        return residence;
    }

    public ClaimedResidence getByLoc(Location location) {
        for (ClaimedResidence residence : residences) {
            if (residence.contains(location)) return residence;
        }
        return null;
    }
}
