// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.set;

import com.lucanet.base.collection.iterate.ObjectIterable;

import java.util.LinkedHashSet;
import java.util.Set;

/** An immutable set in insertion order; equality as {@link java.util.Set}. */
public interface ISet<T> extends RSet<T> {

    static <T> ISet<T> of() {
        return new JdkSet.Immutable<>(new LinkedHashSet<>());
    }

    /** The distinct items, duplicates merged. */
    static <T> ISet<T> ofAll(ObjectIterable<? extends T> items) {
        Set<T> set = new LinkedHashSet<>();
        items.forEach(set::add);
        return new JdkSet.Immutable<>(set);
    }
}
