/*
 * Keeps one configured menu item's material, name and lore, and turns them into a fresh ItemStack
 * on demand: createItem copies a stack, substitutes placeholder pairs into the chosen name and
 * every chosen lore line, formats colours through TextUtil and writes the meta back.
 */
package me.selsarel.betterfarming.core.gui.config.settings.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.selsarel.betterfarming.common.text.TextUtil;
import me.selsarel.betterfarming.core.data.item.entry.RegistryItem;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.Nullable;

/**
 * An item of the layout: material, name and lore, whose placeholders are filled when it is built.
 */
public class BaseSettings extends RegistryItem {
    @Nullable
    public final ItemStack material;
    @Nullable
    public final String displayName;
    @Nullable
    public final List<String> lore;
    /**
     * Not final, unlike the other fields, so a handler can be attached after construction.
     */
    @Nullable
    public Consumer<Player> clickHandler;

    public BaseSettings(String key, @Nullable ItemStack material, @Nullable String name, @Nullable List<String> lore) {
        super(key);
        this.material = material;
        this.displayName = name;
        this.lore = lore;
    }

    public String getName() {
        return this.displayName;
    }

    /**
     * The given item (else the material) with the settings' name and lore, or rename and relore
     * in their place, placeholders replaced by args.
     */
    public ItemStack createItem(@Nullable ItemStack item, @Nullable String[] placeholders, @Nullable String[] args, @Nullable String rename, @Nullable List<String> relore) {
        // Cloning leaves both the stored material and the caller's stack untouched, so one
        // settings object can build many items.
        ItemStack stack = (item != null ? item : this.material).clone();
        ItemMeta meta = stack.getItemMeta();
        String displayName = rename != null ? rename : this.displayName;
        if (displayName != null) {
            // replaceEach swaps each placeholder for the arg at the same index, e.g. {"%level%"}
            // and {"3"} turn "Level %level%" into "Level 3"; null arrays leave the text as it is,
            // and arrays of unequal length throw IllegalArgumentException.
            meta.setDisplayName(TextUtil.format(StringUtils.replaceEach(displayName, placeholders, args)));
        }

        // A given relore replaces the stored lore as a whole; the two are never merged.
        List<String> lines = relore != null ? relore : this.lore;
        if (lines != null) {
            List<String> replaced = new ArrayList<>();
            for (String line : lines) {
                replaced.add(TextUtil.format(StringUtils.replaceEach(line, placeholders, args)));
            }

            meta.setLore(replaced);
        }

        // The meta is a copy, so the edits only reach the stack once it is set back.
        stack.setItemMeta(meta);
        return stack;
    }

    public void onUpdate(@Nullable Player player) {
    }
}
