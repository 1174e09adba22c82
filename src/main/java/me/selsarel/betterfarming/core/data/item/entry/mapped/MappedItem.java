/*
 * Registry item that holds settings variants by path. getVariant falls back to the "default"
 * variant, and build creates an ItemStack from the chosen settings with the given placeholders,
 * name and lore.
 */
package me.selsarel.betterfarming.core.data.item.entry.mapped;

import java.util.List;
import java.util.Map;

import me.selsarel.betterfarming.core.data.item.entry.RegistryItem;
import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * An item with variants by path (e.g. one per farm type); a path without a variant uses "default".
 */
public class MappedItem extends RegistryItem {
    private final Map<String, FarmSettings> variants;

    public MappedItem(String key, Map<String, FarmSettings> variants) {
        super(key);
        this.variants = variants;
    }

    public FarmSettings getVariant(@Nullable String path) {
        // A null path and a path without a variant both fall back: with variants default and
        // wheat, "carrot" gives default. Without a default entry the result is null.
        FarmSettings settings = path == null ? null : this.variants.get(path);
        return settings == null ? this.variants.get("default") : settings;
    }

    public ItemStack build(@Nullable String path, @Nullable String[] placeholders, @Nullable String[] args, @Nullable String rename, @Nullable List<String> lore) {
        return getVariant(path).createItem(null, placeholders, args, rename, lore);
    }
}
