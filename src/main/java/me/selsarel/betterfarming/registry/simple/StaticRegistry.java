package me.selsarel.betterfarming.registry.simple;

import java.util.Map;

import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.util.owner.RegistryOwner;

/**
 * Passes every argument through unchanged, with the caller choosing the enabled state.
 */
public class StaticRegistry extends AbstractStaticRegistry {
   public StaticRegistry(String title, Map<String, FarmSettings> items, int size, String label, boolean enabled, RegistryOwner owner) {
      super(title, items, size, label, enabled, owner);
   }

   /**
    * The slots of the menu's "storage" item, where a player may put items of his own.
    */
   public FarmSettings.Slots getSlots() {
      return this.getItem("storage").getSlots();
   }
}
