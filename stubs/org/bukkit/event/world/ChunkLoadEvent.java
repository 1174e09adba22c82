// Stand-in for the Bukkit server API (not the real server): a chunk is loaded.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkLoadEvent extends ChunkEvent {
    /**
     * Drops newChunk, unlike Bukkit.
     */
    public ChunkLoadEvent(Chunk chunk, boolean newChunk) {
        super(chunk);
    }
}
