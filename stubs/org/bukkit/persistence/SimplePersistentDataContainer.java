// Stand-in for the Bukkit server API (not the real server): a container that keeps primitive values by key, as the server's tags do.
package org.bukkit.persistence;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;

public class SimplePersistentDataContainer implements PersistentDataContainer, PersistentDataAdapterContext, Cloneable {
    private Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    @Override
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        Objects.requireNonNull(key, "The provided key for the custom value was null");
        Objects.requireNonNull(type, "The provided type for the custom value was null");
        Objects.requireNonNull(value, "The provided value for the custom value was null");
        T primitive = type.toPrimitive(value, this);
        if (!isPrimitive(primitive)) throw new IllegalArgumentException("Could not find a valid tag type for " + primitive.getClass());
        values.put(key, copy(primitive));
    }

    private static boolean isPrimitive(Object o) {
        return o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long || o instanceof Float
                || o instanceof Double || o instanceof String || o instanceof byte[] || o instanceof int[] || o instanceof long[]
                || o instanceof PersistentDataContainer;
    }

    private static Object copy(Object o) {
        if (o instanceof byte[] a) return a.clone();
        if (o instanceof int[] a) return a.clone();
        if (o instanceof long[] a) return a.clone();
        if (o instanceof SimplePersistentDataContainer c) return c.clone();
        return o;
    }

    @Override
    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object value = values.get(key);
        return value != null && type.getPrimitiveType().isInstance(value);
    }

    @Override
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object value = values.get(key);
        if (value == null) return null;
        if (!type.getPrimitiveType().isInstance(value)) {
            throw new IllegalArgumentException("The found tag instance (" + value.getClass().getSimpleName() + ") cannot store " + type.getPrimitiveType().getSimpleName());
        }
        Z complex = type.fromPrimitive(type.getPrimitiveType().cast(copy(value)), this);
        if (!type.getComplexType().isInstance(complex)) {
            throw new IllegalArgumentException("The found object is of the type " + complex.getClass().getSimpleName() + ". Expected type " + type.getComplexType().getSimpleName());
        }
        return complex;
    }

    @Override
    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public SimplePersistentDataContainer clone() {
        try {
            SimplePersistentDataContainer c = (SimplePersistentDataContainer) super.clone();
            c.values = new LinkedHashMap<>();
            for (Map.Entry<NamespacedKey, Object> e : values.entrySet()) c.values.put(e.getKey(), copy(e.getValue()));
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimplePersistentDataContainer other) || other.values.size() != values.size()) return false;
        for (Map.Entry<NamespacedKey, Object> e : values.entrySet()) {
            if (!Objects.deepEquals(e.getValue(), other.values.get(e.getKey()))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<NamespacedKey, Object> e : values.entrySet()) hash += e.getKey().hashCode() ^ Arrays.deepHashCode(new Object[] {e.getValue()});
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<NamespacedKey, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(", ");
            Object v = e.getValue();
            sb.append(e.getKey()).append('=').append(v instanceof int[] a ? Arrays.toString(a) : v instanceof long[] a ? Arrays.toString(a) : v instanceof byte[] a ? Arrays.toString(a) : v);
        }
        return sb.append('}').toString();
    }
}
