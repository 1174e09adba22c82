package me.selsarel.betterfarming.internal.api.registry;

import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Represents an BetterFarming object.
 *
 */
public interface Registry {

    /**
     * Tells whether the objects have been loaded yet, so that callers know whether getAll reflects
     * stored data.
     */
    boolean isLoaded();

    /**
     * Loads all objects asynchronously.
     *
     * @return a future of all objects
     */
    CompletableFuture<Map<Integer, ? extends BaseFarmLocation>> loadAllAsync();

    /**
     * Gets all objects.
     *
     * @return all objects
     */
    Map<Integer, ? extends BaseFarmLocation> getAll();

}
