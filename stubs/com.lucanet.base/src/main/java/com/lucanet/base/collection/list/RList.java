// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.list;

import com.lucanet.base.collection.ICollection;
import com.lucanet.base.collection.iterate.ObjectIterable;

/** A readable list: ordered, indexed from 0. */
public interface RList<T> extends ICollection<T> {

    T get(int index);

    /** The index of the first equal item, or -1 when there is none. */
    int indexOf(T item);

    default boolean containsAll(ObjectIterable<? extends T> items) {
        for (T item : items) {
            if (!contains(item)) return false;
        }
        return true;
    }
}
