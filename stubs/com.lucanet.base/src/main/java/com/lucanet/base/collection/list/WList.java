// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.list;

/** A mutable list. */
public interface WList<T> extends RList<T> {

    static <T> WList<T> of() {
        return new JdkList.Mutable<>();
    }

    /** Appends the item. */
    WList<T> inject(T item);
}
