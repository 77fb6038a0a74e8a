// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.set;

import java.util.LinkedHashSet;
import java.util.Set;

/** Collects distinct items in order and builds an {@link ISet} of them. */
public final class ISetBuilder<T> {

    private final Set<T> items = new LinkedHashSet<>();

    private ISetBuilder() {
    }

    public static <T> ISetBuilder<T> of() {
        return new ISetBuilder<>();
    }

    /** Adds a new item; an equal one already present is an {@link IllegalArgumentException}. */
    public ISetBuilder<T> inject(T item) {
        if (!items.add(item)) throw new IllegalArgumentException("duplicate item: " + item);
        return this;
    }

    public ISet<T> build() {
        return new JdkSet.Immutable<>(new LinkedHashSet<>(items));
    }
}
