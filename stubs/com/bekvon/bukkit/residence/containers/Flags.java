// Stand-in for the Residence plug-in (not the real plug-in): the flags the plug-in checks.
package com.bekvon.bukkit.residence.containers;

/**
 * Only three flags here; Residence defines many more.
 */
public enum Flags {
    build, destroy, container
}
