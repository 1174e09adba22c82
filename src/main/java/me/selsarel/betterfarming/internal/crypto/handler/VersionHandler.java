/*
 * Holds a default error callback that logs a warning that farms will not grow or harvest.
 */
package me.selsarel.betterfarming.internal.crypto.handler;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;

public interface VersionHandler {

    default void handleError() {
        BetterFarmingPlugin.warn("The plug-in could not be verified: farms will not grow or harvest.");
    }
}
