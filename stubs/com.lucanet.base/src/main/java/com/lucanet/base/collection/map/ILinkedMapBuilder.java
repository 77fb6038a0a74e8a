// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.map;

import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.iterate.ObjectIterator;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects entries in order and builds an {@link ILinkedMap} of them; iterable over the entries so far. */
public final class ILinkedMapBuilder<K, V> implements ObjectIterable<RMap.Entry<K, V>> {

    private final Map<K, V> entries = new LinkedHashMap<>();

    private ILinkedMapBuilder() {
    }

    public static <K, V> ILinkedMapBuilder<K, V> of() {
        return new ILinkedMapBuilder<>();
    }

    /** Adds a new entry; a key already present is an {@link IllegalArgumentException}. */
    public ILinkedMapBuilder<K, V> inject(K key, V value) {
        if (entries.containsKey(key)) throw new IllegalArgumentException("duplicate key: " + key);
        entries.put(key, value);
        return this;
    }

    /** Adds the entries of the map as {@link #inject} does. */
    public ILinkedMapBuilder<K, V> injectAll(RMap<? extends K, ? extends V> map) {
        for (RMap.Entry<? extends K, ? extends V> entry : map) {
            inject(entry.key(), entry.value());
        }
        return this;
    }

    /** Puts the entry, replacing the value of a key already present (which keeps its place). */
    public ILinkedMapBuilder<K, V> force(K key, V value) {
        entries.put(key, value);
        return this;
    }

    /** Removes the entry of the key, if there is one. */
    public ILinkedMapBuilder<K, V> absent(K key) {
        entries.remove(key);
        return this;
    }

    @Override
    public ObjectIterator<RMap.Entry<K, V>> iterator() {
        return JdkMap.entryIterator(entries);
    }

    public ILinkedMap<K, V> build() {
        return new JdkMap.Linked<>(new LinkedHashMap<>(entries));
    }
}
