/*
 * Base for displayed items. It holds the settings, the placeholder names and a supplier of their
 * values, and resolveArgs runs the supplier so that a failure becomes a logged error and blank
 * values instead of an exception.
 */
package me.selsarel.betterfarming.core.gui.component.item;

import java.util.Arrays;
import java.util.concurrent.Callable;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.data.handler.item.ItemHandler;
import me.selsarel.betterfarming.core.gui.config.settings.item.BaseSettings;

import org.jetbrains.annotations.Nullable;

/**
 * A shown item: its settings and the placeholders with the supplier of their values.
 */
public abstract class BaseItem<V extends BaseSettings> implements ItemHandler<V> {
    public final V settings;
    @Nullable
    protected final String[] placeholders;
    protected final Callable<String[]> argsSupplier;

    protected BaseItem(V settings, @Nullable String[] placeholders, Callable<String[]> argsSupplier) {
        this.settings = settings;
        this.placeholders = placeholders;
        this.argsSupplier = argsSupplier;
    }

    /**
     * A failing supplier gives empty values, one per placeholder.
     */
    protected static String[] resolveArgs(Callable<String[]> callable, int length) {
        try {
            return callable.call();
        } catch (Exception exception) {
            BetterFarmingPlugin.logError("Failed to parse placeholders", exception);
            // The error is logged at SEVERE first, then one empty string is returned per slot:
            // length 3 gives three empty strings, and length 0 gives an empty array.
            String[] empty = new String[length];
            Arrays.fill(empty, "");
            return empty;
        }
    }
}
