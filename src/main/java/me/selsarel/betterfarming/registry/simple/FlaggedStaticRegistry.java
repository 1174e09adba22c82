/*
 * A static registry that carries one extra boolean, flagged, set once in the constructor.
 */
package me.selsarel.betterfarming.registry.simple;

import java.util.Map;

import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.util.owner.RegistryOwner;

public class FlaggedStaticRegistry extends AbstractStaticRegistry {
   public final boolean flagged;

   public FlaggedStaticRegistry(String title, Map<String, FarmSettings> items, int size, RegistryOwner owner, String category, boolean flagged) {
      // The category becomes the registry's label, and enabled is always false here.
      super(title, items, size, category, false, owner);
      this.flagged = flagged;
   }
}
