/*
 * Static helpers that build and inspect Bukkit item stacks and wrap lore text. Item creation first
 * tries the input as a Material name through KeyUtil.convert, and otherwise treats it as a skull
 * texture written into the SkullMeta's private profile field by reflection. getTypeOrTexture reads
 * that same field back, so a texture passed to createItem is returned again. The two wrapping
 * methods split text on spaces into lines near a character limit and carry colour codes onto each
 * continuation line.
 */
package me.selsarel.betterfarming.internal.item;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.selsarel.betterfarming.core.util.KeyUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemHelper {

    /**
     * Level 70 is above the enchantment's normal maximum, so the level restriction is ignored by
     * passing true.
     */
    public static void addGlow(ItemMeta meta) {
        meta.addEnchant(Enchantment.WATER_WORKER, 70, true);
    }

    /**
     * getItemMeta returns a copy, so the edited meta must be written back. The same stack is
     * returned, not a clone.
     */
    public static ItemStack addGlow(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        meta.addEnchant(Enchantment.WATER_WORKER, 70, true);
        item.setItemMeta(meta);
        return item;
    }

    @NotNull
    public static ItemStack createItem(String input) {
        try {
            // valueOf throws IllegalArgumentException for an unknown name, which sends control to
            // the skull branch.
            Material mat = Material.valueOf(KeyUtil.convert(input));
            return new ItemStack(mat);
        } catch (IllegalArgumentException ex) {
            // not a material name, treat the input as a skull texture
            final ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            final SkullMeta meta = (SkullMeta) head.getItemMeta();

            // A random UUID gives each head its own profile. Only the textures property carries
            // the skin.
            final GameProfile profile = new GameProfile(UUID.randomUUID(), null);
            profile.getProperties().put("textures", new Property("textures", input));

            try {
                // The private profile field is set by reflection. If that fails, the stack trace
                // is printed and a head without a texture is still returned.
                Field profileField = meta.getClass().getDeclaredField("profile");
                profileField.setAccessible(true);
                profileField.set(meta, profile);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }

            head.setItemMeta(meta);
            return head;
        }
    }

    /**
     * Unlike createItem, an unknown name gives null instead of a skull, and a resolved item has
     * every ItemFlag added.
     */
    @Nullable
    public static ItemStack createItemOrNull(String input) {
        ItemStack item;
        try {
            item = new ItemStack(Material.valueOf(KeyUtil.convert(input)));
        } catch(IllegalArgumentException ex) {
            return null;
        }

        ItemMeta meta = item.getItemMeta();
        meta.addItemFlags(ItemFlag.values());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Greedy wrap: each word joins the current line unless that line's length plus the word's
     * length is over limit, and then it starts a new line prefixed with the last colour seen.
     * Example with limit 10 and "aaa bbb cccccc": "aaa bbb" has length 7, and 7 + 6 > 10, so
     * "cccccc" starts a second line. Lengths include colour codes and ignore the joining space.
     */
    public static List<String> wrapText(final String entireMessage, final int limit) {
        List<String> messages = new ArrayList<>();

        // index always points at the last entry of messages. The isEmpty check runs first, so
        // get(-1) is never reached.
        int index = -1;

        @NotNull String color = "";
        for (final String word : entireMessage.split(" ")) {
            // After split(" "), a word holds no spaces. This counts other leading whitespace, such
            // as tabs, and keeps one space for each such character, but only when the word starts
            // a new line.
            String space = "";
            for (final char c : word.toCharArray()) {
                if (!Character.isWhitespace(c)) {
                    break;
                }
                space += " ";
            }

            final String coloredWord = word.trim();
            if (messages.isEmpty() || messages.get(index).length() + coloredWord.length() > limit) {
                messages.add(color + space + coloredWord);
                index++;
            } else {
                messages.set(index, messages.get(index) + " " + coloredWord);
            }

            // Keeps the latest colour codes so that the next wrapped line continues in that
            // colour. Words without codes leave the colour unchanged.
            String lastColors = ChatColor.getLastColors(coloredWord);
            if (!lastColors.isEmpty()) {
                color = lastColors;
            }
        }

        return messages;
    }

    /**
     * Keeps each translated line whose visible length fits. A longer line is split into at most
     * two lines, and the second opens with the last colours of the first. Words go to the first
     * line while its raw length, including codes and trailing spaces, is at most limit, so it can
     * end up over limit. Every later word goes to the second line, even if that line also
     * overflows.
     */
    public static List<String> wrapLines(List<String> lines, int limit) {
        List<String> result = new ArrayList<>();

        for(String rawLine : lines) {
            String line = KeyUtil.translateColors(rawLine);
    
            if (net.md_5.bungee.api.ChatColor.stripColor(line).length() <= limit) {
                result.add(line);
                continue;
            }
    
    
            final StringBuilder line1 = new StringBuilder();
            StringBuilder line2 = new StringBuilder();
            boolean detected_new_line = false;
    
            for (String word : line.split(" ")) {
                word = word.replace(" ", "");
    
                if (line1.length() <= limit && !detected_new_line) {
                    if (line1.length() != 0) {
                        line1.append(word).append(" ");
                    } else {
                        if (line.startsWith(" ")) {
                            line1.append(" ").append(word).append(" ");
                        } else {
                            line1.append(word).append(" ");
                        }
                    }
                } else {
                    detected_new_line = true;
    
                    if (line2.length() != 0) {
                        line2.append(word).append(" ");
                    } else {
                        line2.append(ChatColor.getLastColors(line1.toString())).append(word).append(" ");
                    }
                }
            }
    
            result.add(line1.toString());
    
            final String temp = line2.toString();
            // No second line is added when every word went into the first, for example a single
            // long word.
            if (temp.length() != 0) {
                result.add(temp);
            }
        }

        return result;
    }
    
    /**
     * Works on a clone, so the caller's stack is left unchanged.
     */
    public static ItemStack hideAllFlags(@NotNull final ItemStack item) {
        final ItemStack clone = item.clone();
        final ItemMeta meta = clone.getItemMeta();
        meta.addItemFlags(ItemFlag.values());
        clone.setItemMeta(meta);
        return clone;
    }

    /**
     * Gets the material type name or if its a skull, the skulls texture.
     * @param item item to get text from
     * @return text
     */
    @NotNull
    public static String getTypeOrTexture(ItemStack item) {
        // A null item gives the player head's name, so the result is never null.
        if(item == null) {
            return Material.PLAYER_HEAD.toString();
        } else if(item.getType() != Material.PLAYER_HEAD) {
            return item.getType().toString();
        }

        SkullMeta meta = (SkullMeta) item.getItemMeta();

        // Reads the profile field the same way createItem writes it. A head without a profile or a
        // textures property falls back to the material name.
        try {
            Field profileField = meta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);

            GameProfile profile = (GameProfile) profileField.get(meta);
            if(profile == null || !profile.getProperties().containsKey("textures")) {
                return item.getType().toString();
            }

            // Returns the value of the first "textures" property.
            return profile.getProperties().get("textures").iterator().next().getValue();
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // When reflection fails, the material name is returned, the same as for a head with no
            // texture.
            e.printStackTrace();
            return item.getType().toString();
        }
    }
}
