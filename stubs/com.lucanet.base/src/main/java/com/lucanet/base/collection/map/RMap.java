// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.map;

import com.lucanet.base.collection.iterate.ObjectIterable;

import java.util.NoSuchElementException;

/** A readable map, iterable over its entries. */
public interface RMap<K, V> extends ObjectIterable<RMap.Entry<K, V>> {

    int size();

    boolean containsKey(K key);

    /** The value of the key, or null when there is none. */
    V getOrNull(K key);

    /** The value of the key; a missing key is a {@link NoSuchElementException}. */
    default V get(K key) {
        V value = getOrNull(key);
        if (value == null) throw new NoSuchElementException("no value for key " + key);
        return value;
    }

    default ObjectIterable<K> keys() {
        return map(Entry::key);
    }

    default ObjectIterable<V> values() {
        return map(Entry::value);
    }

    /** A key with its value; equal when both are equal. */
    interface Entry<K, V> {

        K key();

        V value();

        static <K, V> Entry<K, V> of(K key, V value) {
            return new JdkMap.SimpleEntry<>(key, value);
        }
    }
}
