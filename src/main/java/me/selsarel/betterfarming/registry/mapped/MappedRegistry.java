/*
 * An item registry that also keeps a group name and an alias map whose values are strings. Alias
 * lookups normalize the key in the same way as the inherited item lookups. getAlias throws
 * NullPointerException naming the key when no alias exists, so callers can test with containsAlias
 * first.
 */
package me.selsarel.betterfarming.registry.mapped;

import java.util.Map;
import java.util.Objects;

import me.selsarel.betterfarming.core.data.handler.item.mapped.MappedItemHandler;
import me.selsarel.betterfarming.core.data.item.entry.mapped.MappedItem;
import me.selsarel.betterfarming.registry.ItemRegistry;
import me.selsarel.betterfarming.core.util.KeyUtil;
import me.selsarel.betterfarming.core.util.owner.RegistryOwner;

import org.jetbrains.annotations.NotNull;

public class MappedRegistry extends ItemRegistry<MappedItem, MappedItemHandler> {
   public final String group;
   private final Map<String, String> aliases;

   public MappedRegistry(String title, Map<String, MappedItem> items, int size, String label, boolean enabled, String group, Map<String, String> aliases, RegistryOwner owner) {
      super(title, items, size, label, enabled, owner);
      this.group = group;
      this.aliases = aliases;
   }

   public Map<String, String> getAliases() {
      // Returns the map held by the registry, so changes made through it affect later alias
      // lookups.
      return this.aliases;
   }

   public boolean containsAlias(@NotNull String key) {
      return this.aliases.containsKey(KeyUtil.normalize(key));
   }

   @NotNull
   public String getAlias(@NotNull String key) {
      return Objects.requireNonNull(this.aliases.get(KeyUtil.normalize(key)), "Value doesn't exist: " + key);
   }
}
