/*
 * Static entry point that makes a Builder, which creates a PersistentFarmItemCodec for a plugin
 * namespace.
 */
package me.selsarel.betterfarming.internal.util.item;

import me.selsarel.betterfarming.farmitem.PersistentFarmItemCodec;

import org.bukkit.plugin.Plugin;

/**
 * Builds the farm item codec.
 */
public final class ItemCodecs {
    private ItemCodecs() {
    }

    public static Builder builder(Plugin namespace) {
        return new Builder(namespace);
    }

    public static class Builder {
        private final Plugin namespace;

        public Builder(Plugin namespace) {
            this.namespace = namespace;
        }

        public Plugin getNamespace() {
            return this.namespace;
        }

        /**
         * Each call makes a new codec from this builder.
         */
        public PersistentFarmItemCodec build() {
            return new PersistentFarmItemCodec(this);
        }
    }
}
