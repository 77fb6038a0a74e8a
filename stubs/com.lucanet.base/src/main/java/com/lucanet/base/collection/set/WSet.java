// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.set;

import com.lucanet.base.collection.iterate.ObjectIterable;

/** A mutable set. */
public interface WSet<T> extends RSet<T> {

    static <T> WSet<T> of() {
        return new JdkSet.Mutable<>();
    }

    /** Adds those of the items that are missing. */
    WSet<T> presentAll(ObjectIterable<? extends T> items);

    void clear();
}
