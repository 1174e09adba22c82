// Stand-in for the Lands API (not the real plug-in): a sub-area of a land inside a bounding box.
package me.selsarel.lands.api.land;

import me.selsarel.lands.api.blockworks.BoundingBox;

public class LandArea extends Area {
    private final BoundingBox boundingBox;

    LandArea(Land land, BoundingBox boundingBox) {
        super(land);
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() { return boundingBox; }
}
