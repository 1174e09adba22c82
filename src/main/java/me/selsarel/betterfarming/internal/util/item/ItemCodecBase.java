package me.selsarel.betterfarming.internal.util.item;

import me.selsarel.betterfarming.internal.crypto.handler.VersionHandler;

import org.bukkit.plugin.Plugin;

/**
 * Base of the item codecs, which the licence check also uses as its VersionHandler.
 */
public abstract class ItemCodecBase implements VersionHandler {
    /**
     * This constructor keeps neither argument.
     */
    protected ItemCodecBase(ItemCodecs.Builder builder, Plugin namespace) {
    }
}
