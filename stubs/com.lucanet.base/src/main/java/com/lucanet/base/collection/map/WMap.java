// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.map;

/** A mutable map. */
public interface WMap<K, V> extends RMap<K, V> {

    static <K, V> WMap<K, V> of() {
        return new JdkMap.Mutable<>();
    }

    /** Adds a new entry; a key already present is an {@link IllegalArgumentException}. */
    WMap<K, V> inject(K key, V value);

    /** Puts the entry, replacing the value of a key already present. */
    WMap<K, V> force(K key, V value);
}
