package me.selsarel.betterfarming.internal.api.events;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataContributor {

    /**
     * Adds default variables.
     *
     * @param prefix placeholder prefix. For example {player_name} would be "player" as prefix here.
     * @param builder builder to write the variables to.
     * @param player player if event is player-specific, otherwise null.
     */
    void putData(@NotNull String prefix, @NotNull ImmutableMap.Builder<String, Object> builder, @Nullable UUID player);

    /**
     * Adds UUID collections for this contributor, keyed by the given placeholder prefix, so that
     * the matching players can be resolved.
     */
    void putUuids(@NotNull String prefix, @NotNull ImmutableMap.Builder<String, Collection<UUID>> builder);
}
