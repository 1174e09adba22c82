// Stand-in for the Residence plug-in (not the real plug-in): the entry point to its residence manager.
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.protection.ResidenceManager;

import org.bukkit.console.StandInPlugin;

public class Residence {
    private static final Residence INSTANCE = new Residence();

    private final ResidenceManager residenceManager = new ResidenceManager();

    /** Console and tests: makes the Residence plug-in present. */
    public static void install() { StandInPlugin.install("Residence"); }
    public static Residence getInstance() { return INSTANCE; }
    public ResidenceManager getResidenceManager() { return residenceManager; }
}
