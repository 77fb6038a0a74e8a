// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection;

import com.lucanet.base.collection.iterate.ObjectIterable;

/** A finite collection of items. */
public interface ICollection<T> extends ObjectIterable<T> {

    int size();

    boolean contains(T item);
}
