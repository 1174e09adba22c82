// Stand-in for the Bukkit server API (not the real server): a container that keeps primitive values by key, as the server's tags do.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;

public class SimplePersistentDataContainer implements PersistentDataContainer, PersistentDataAdapterContext, Cloneable {
    /**
     * Values stay as the Java objects that the type's toPrimitive returns, whereas the server's
     * container wraps them into NBT tags.
     */
    private Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    @Override
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        Objects.requireNonNull(key, "The provided key for the custom value was null");
        Objects.requireNonNull(value, "The provided value for the custom value was null");
        values.put(key, type.toPrimitive(value, this));
    }

    @Override
    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
        return type.getPrimitiveType().isInstance(values.get(key));
    }

    @Override
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object value = values.get(key);
        if (value == null) return null;
        if (!type.getPrimitiveType().isInstance(value)) {
            throw new IllegalArgumentException("The found tag instance (" + value.getClass().getSimpleName() + ") cannot store " + type.getPrimitiveType().getSimpleName());
        }
        return type.fromPrimitive(type.getPrimitiveType().cast(value), this);
    }

    @Override
    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public SimplePersistentDataContainer clone() {
        try {
            SimplePersistentDataContainer c = (SimplePersistentDataContainer) super.clone();
            c.values = new LinkedHashMap<>(values);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) { return o instanceof SimplePersistentDataContainer other && values.equals(other.values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
