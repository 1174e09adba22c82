/*
 * Lists the farm management actions, each with a numeric id, a name and a region flag. Permissions
 * and the message key are a fixed prefix plus the name. For example, PLAYER_TRUST gives
 * betterfarming.bypass.player-trust, betterfarming.manage.player-trust and denied.player-trust.
 * Every constant reports CommandType.MANAGEMENT.
 */
package me.selsarel.betterfarming.api.enums;

import me.selsarel.betterfarming.internal.api.actions.types.CommandType;
import me.selsarel.betterfarming.internal.api.actions.types.ManagementInfo;

/**
 * What trusted members may manage. Region flags are open to everybody the protection plug-in
 * allows at the center.
 */
public enum ManagementFlag implements ManagementInfo {
    /**
     * Ids run from 1 to 8 in declaration order, and region is true only for UPGRADE, FUEL and
     * PAUSE.
     */
    UPGRADE(1, "upgrade", true),
    DELETE(2, "delete", false),
    PLAYER_TRUST(3, "player-trust", false),
    PLAYER_UNTRUST(4, "player-untrust", false),
    PLAYER_SETROLE(5, "player-setrole", false),
    FUEL(6, "fuel", true),
    PAUSE(7, "pause", true),
    PUBLIC(8, "public", false);

    public final int id;
    public final String name;
    public final boolean region;

    ManagementFlag(int id, String name, boolean region) {
        this.id = id;
        this.name = name;
        this.region = region;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getBypassPermission() {
        return "betterfarming.bypass." + this.name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public CommandType getType() {
        return CommandType.MANAGEMENT;
    }

    @Override
    public String getTogglePermission() {
        return "betterfarming.manage." + this.name;
    }

    @Override
    public String getMessageKey() {
        return "denied." + this.name;
    }
}
