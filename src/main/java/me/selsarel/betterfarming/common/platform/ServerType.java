/*
 * The server kinds the plug-in can tell apart.
 */
package me.selsarel.betterfarming.common.platform;

public enum ServerType {
    SPIGOT,
    PAPER,
    FOLIA
}
