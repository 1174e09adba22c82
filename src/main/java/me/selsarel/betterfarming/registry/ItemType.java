/*
 * Classifies keys by an optional prefix before the first underscore and strips that prefix off
 * again.
 */
package me.selsarel.betterfarming.registry;

import me.selsarel.betterfarming.core.util.KeyUtil;

import org.jetbrains.annotations.NotNull;

public enum ItemType {
   STATIC,
   LIST,
   COMMON;

   // Keys may start with "<TYPE>_"; a missing or unknown prefix means STATIC.
   @NotNull
   public static ItemType parseType(String key) {
      int index = key.indexOf("_");
      if (index != -1) {
         try {
            // The text before the first underscore is converted and matched with valueOf; an
            // unknown name throws IllegalArgumentException and falls through to STATIC.
            return valueOf(KeyUtil.toConstantName(key.substring(0, index)));
         } catch (IllegalArgumentException e) {
         }
      }

      return STATIC;
   }

   @NotNull
   public String removePrefix(String key) {
      if (this == STATIC) {
         return key;
      } else {
         try {
            // Cuts the constant's name plus one underscore, e.g. LIST on "list_wheat" gives
            // "wheat"; a key too short to cut comes back unchanged.
            return key.substring(this.toString().length() + 1);
         } catch (IndexOutOfBoundsException e) {
            return key;
         }
      }
   }
}
