// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.map;

import com.lucanet.base.collection.iterate.ObjectIterable;

import java.util.LinkedHashMap;

/** An immutable map that keeps the order in which its entries came; equality as {@link java.util.Map}. */
public interface ILinkedMap<K, V> extends RMap<K, V> {

    static <K, V> ILinkedMap<K, V> of() {
        return new JdkMap.Linked<>(new LinkedHashMap<>());
    }

    /** The entries in their order; a repeated key is an {@link IllegalArgumentException}. */
    static <K, V> ILinkedMap<K, V> ofAll(ObjectIterable<? extends RMap.Entry<K, V>> entries) {
        ILinkedMapBuilder<K, V> builder = ILinkedMapBuilder.of();
        for (RMap.Entry<K, V> entry : entries) {
            builder.inject(entry.key(), entry.value());
        }
        return builder.build();
    }
}
