package me.selsarel.betterfarming.util.recipe;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Registers a shaped crafting recipe from its settings: "shape", up to three rows, and
 * "ingredients", a material for each letter of the shape.
 */
public class RecipeUtil {

    public static void register(Map<?, ?> recipe, String name, ItemStack result) {
        // Lower-cased with the English locale so no locale's case rules change the key. "Wheat"
        // gives farm_wheat.
        NamespacedKey key = new NamespacedKey(BetterFarmingPlugin.getInstance(), "farm_" + name.toLowerCase(Locale.ENGLISH));
        ShapedRecipe shaped = new ShapedRecipe(key, result);

        List<?> shape = (List<?>) recipe.get("shape");
        shaped.shape(shape.stream().map(String::valueOf).toArray(String[]::new));

        Map<?, ?> ingredients = (Map<?, ?>) recipe.get("ingredients");
        // Only the first character of each letter key is used. Material names are upper-cased, so
        // "wheat" works, and an unknown name throws from valueOf.
        ingredients.forEach((letter, material) -> shaped.setIngredient(String.valueOf(letter).charAt(0), Material.valueOf(String.valueOf(material).toUpperCase(Locale.ENGLISH))));

        Bukkit.addRecipe(shaped);
    }
}
