// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.map;

import com.lucanet.base.collection.JdkCollectionBridge;
import com.lucanet.base.collection.iterate.ObjectIterator;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** The hidden implementations of {@link ILinkedMap} and {@link WMap}: a LinkedHashMap underneath. */
abstract class JdkMap<K, V> implements RMap<K, V>, Serializable {

    private static final long serialVersionUID = 1L;

    final Map<K, V> entries;

    JdkMap(Map<K, V> entries) {
        this.entries = entries;
    }

    static <K, V> ObjectIterator<RMap.Entry<K, V>> entryIterator(Map<K, V> map) {
        return JdkCollectionBridge.asJdkObjectIterable(map.entrySet())
                .<RMap.Entry<K, V>>map(entry -> new SimpleEntry<>(entry.getKey(), entry.getValue()))
                .iterator();
    }

    @Override public int size() { return entries.size(); }
    @Override public boolean containsKey(K key) { return entries.containsKey(key); }
    @Override public V getOrNull(K key) { return entries.get(key); }
    @Override public ObjectIterator<RMap.Entry<K, V>> iterator() { return entryIterator(entries); }

    /** Equal to any {@link RMap} with equal entries, in whatever order, as {@link Map#equals}. */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof JdkMap) return entries.equals(((JdkMap<?, ?>) o).entries);
        return (o instanceof RMap) && entries.equals(JdkCollectionBridge.asJdkMap((RMap<?, ?>) o));
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    record SimpleEntry<K, V>(K key, V value) implements RMap.Entry<K, V> {
    }

    /** Owns the map it is given and never changes it. */
    static final class Linked<K, V> extends JdkMap<K, V> implements ILinkedMap<K, V> {

        private static final long serialVersionUID = 1L;

        Linked(LinkedHashMap<K, V> entries) {
            super(entries);
        }
    }

    static final class Mutable<K, V> extends JdkMap<K, V> implements WMap<K, V> {

        private static final long serialVersionUID = 1L;

        Mutable() {
            super(new LinkedHashMap<>());
        }

        @Override
        public WMap<K, V> inject(K key, V value) {
            if (entries.containsKey(key)) throw new IllegalArgumentException("duplicate key: " + key);
            entries.put(key, value);
            return this;
        }

        @Override
        public WMap<K, V> force(K key, V value) {
            entries.put(key, value);
            return this;
        }
    }
}
