/*
 * Fixes the registry's entry type to FarmSettings and its handler type to RangeItem. The shown
 * subclasses add only their own fields or lookups on top of this.
 */
package me.selsarel.betterfarming.registry.simple;

import java.util.Map;

import me.selsarel.betterfarming.gui.item.RangeItem;
import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.registry.ItemRegistry;
import me.selsarel.betterfarming.core.util.owner.RegistryOwner;

public abstract class AbstractStaticRegistry extends ItemRegistry<FarmSettings, RangeItem> {
   /**
    * All arguments go straight to ItemRegistry unchanged.
    */
   public AbstractStaticRegistry(String title, Map<String, FarmSettings> items, int size, String label, boolean enabled, RegistryOwner owner) {
      super(title, items, size, label, enabled, owner);
   }
}
