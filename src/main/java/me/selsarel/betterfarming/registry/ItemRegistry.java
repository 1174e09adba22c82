/*
 * Holds a keyed map of registry items, with display data (title, label, size, enabled flag) and an
 * owner, and lets callers look up, add and disable entries. Lookups normalize the key with
 * KeyUtil.normalize, but addItem stores each item under its own key field, so an item is found
 * only if that key is already in normalized form.
 */
package me.selsarel.betterfarming.registry;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import me.selsarel.betterfarming.core.data.handler.item.ItemHandler;
import me.selsarel.betterfarming.core.data.item.entry.RegistryItem;
import me.selsarel.betterfarming.core.util.KeyUtil;
import me.selsarel.betterfarming.core.util.owner.RegistryOwner;

import org.jetbrains.annotations.NotNull;

public abstract class ItemRegistry<V extends RegistryItem, T extends ItemHandler<V>> {
   public final int size;
   public final String label;
   public final String title;
   /**
    * The constructor stores this map as given, so outside changes to it show up here.
    */
   protected final Map<String, V> items;
   public final boolean enabled;
   private final RegistryOwner owner;

   public ItemRegistry(String title, Map<String, V> items, int size, String label, boolean enabled, RegistryOwner owner) {
      this.items = items;
      this.enabled = enabled;
      this.size = size;
      this.label = label;
      this.title = title;
      this.owner = owner;
   }

   @NotNull
   public V getItem(@NotNull String key) {
      // Throws NullPointerException with the raw key in the message when nothing matches; call
      // containsItem first to avoid it.
      return Objects.requireNonNull(this.items.get(KeyUtil.normalize(key)), "item does not exist: " + key);
   }

   public RegistryOwner getOwner() {
      return this.owner;
   }

   @NotNull
   public Collection<V> getItems() {
      // This is the map's values view, so later addItem calls show up in it.
      return this.items.values();
   }

   /**
    * Each path goes through getItem, so an unknown path throws partway through, and the paths
    * before it stay disabled.
    */
   public final void disable(String... paths) {
      for (String path : paths) {
         this.getItem(path).setEnabled(false);
      }
   }

   public boolean containsItem(@NotNull String key) {
      return this.items.containsKey(KeyUtil.normalize(key));
   }

   public final void addItem(@NotNull V item) {
      // An item with the same key replaces the earlier one.
      this.items.put(item.key, item);
   }
}
