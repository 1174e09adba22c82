// Stand-in for the Floodgate API (not the real plug-in): the Bedrock players connected through Floodgate.
package org.geysermc.floodgate.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.geysermc.cumulus.form.Form;
import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class FloodgateApi {
    private static final FloodgateApi INSTANCE = new FloodgateApi();

    private final Map<UUID, FloodgatePlayer> players = new ConcurrentHashMap<>();
    private final Map<UUID, Form> forms = new ConcurrentHashMap<>();

    public static FloodgateApi getInstance() { return INSTANCE; }

    /** Null for players not connected through Floodgate. */
    public FloodgatePlayer getPlayer(UUID uuid) { return players.get(uuid); }

    /** Shows the form to a Bedrock player; false for other players. */
    public boolean sendForm(UUID uuid, Form form) {
        if (!players.containsKey(uuid)) {
            return false;
        }

        forms.put(uuid, form);
        return true;
    }

    /** Tests: the form last shown to the player, or null. */
    public Form getForm(UUID uuid) { return forms.get(uuid); }

    /** Tests: marks a player as a Bedrock player. */
    public FloodgatePlayer addPlayer(UUID uuid, String username) { return players.computeIfAbsent(uuid, u -> new FloodgatePlayer(u, username)); }
}
