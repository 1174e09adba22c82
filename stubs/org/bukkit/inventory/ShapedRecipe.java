// Stand-in for the Bukkit server API (not the real server): a recipe with a shape of up to 3x3 ingredients.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack output;
    private String[] rows;
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    public ShapedRecipe shape(String... shape) {
        if (shape == null || shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + (shape == null ? 0 : shape.length));
        int width = shape[0].length();
        for (String row : shape) {
            if (row.length() < 1 || row.length() > 3) throw new IllegalArgumentException("Crafting rows should be 1, 2, or 3 characters, not " + row.length());
            if (row.length() != width) throw new IllegalArgumentException("Crafting recipes must be rectangular");
        }
        this.rows = shape.clone();
        // Only symbols that already have an ingredient are kept, so getIngredientMap leaves out
        // shape symbols never given one, unlike Bukkit, which lists them mapped to null.
        Map<Character, Material> kept = new HashMap<>();
        for (String row : shape) {
            for (char c : row.toCharArray()) {
                if (ingredients.containsKey(c)) kept.put(c, ingredients.get(c));
            }
        }
        ingredients.clear();
        ingredients.putAll(kept);
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        if (rows == null || String.join("", rows).indexOf(key) < 0) throw new IllegalArgumentException("Symbol does not appear in the shape:" + key);
        ingredients.put(key, ingredient);
        return this;
    }

    public String[] getShape() { return rows == null ? new String[0] : rows.clone(); }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> map = new HashMap<>();
        for (Map.Entry<Character, Material> e : ingredients.entrySet()) map.put(e.getKey(), new ItemStack(e.getValue()));
        return map;
    }

    @Override
    public ItemStack getResult() { return output.clone(); }

    @Override
    public NamespacedKey getKey() { return key; }
}
