// Stand-in for the Floodgate API (not the real plug-in): a Bedrock player.
package org.geysermc.floodgate.api.player;

import java.util.UUID;

public record FloodgatePlayer(UUID getCorrectUniqueId, String getUsername) {
}
