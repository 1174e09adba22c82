package me.selsarel.betterfarming.core.data.item.entry;

/**
 * An entry of an ItemRegistry, stored under its key.
 */
public abstract class RegistryItem {
    public final String key;
    /**
     * Entries start enabled. The key is fixed once constructed.
     */
    private boolean enabled = true;

    protected RegistryItem(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
