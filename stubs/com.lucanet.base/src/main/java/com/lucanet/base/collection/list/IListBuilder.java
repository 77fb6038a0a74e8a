// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.list;

import java.util.ArrayList;
import java.util.List;

/** Collects items in order and builds an {@link IList} of them. */
public final class IListBuilder<T> {

    private final List<T> items;

    private IListBuilder(int initialCapacity) {
        this.items = new ArrayList<>(initialCapacity);
    }

    public static <T> IListBuilder<T> of() {
        return new IListBuilder<>(10);
    }

    public static <T> IListBuilder<T> ofInitialCapacity(int initialCapacity) {
        return new IListBuilder<>(initialCapacity);
    }

    /** Appends the item. */
    public IListBuilder<T> inject(T item) {
        items.add(item);
        return this;
    }

    public IList<T> build() {
        return new JdkList.Immutable<>(new ArrayList<>(items));
    }
}
