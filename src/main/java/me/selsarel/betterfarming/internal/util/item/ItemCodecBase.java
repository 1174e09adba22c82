package me.selsarel.betterfarming.internal.util.item;

import me.selsarel.betterfarming.internal.crypto.handler.VersionHandler;

import org.bukkit.plugin.Plugin;

/**
 * Base of the item codecs: the plug-in whose namespace their keys use.
 */
public abstract class ItemCodecBase implements VersionHandler {
    protected final ItemCodecs.Builder builder;
    protected final Plugin namespace;

    protected ItemCodecBase(ItemCodecs.Builder builder, Plugin namespace) {
        this.builder = builder;
        this.namespace = namespace;
    }

    public Plugin getNamespace() {
        return this.namespace;
    }
}
