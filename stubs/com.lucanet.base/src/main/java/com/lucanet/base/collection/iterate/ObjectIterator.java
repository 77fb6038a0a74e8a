// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.iterate;

import java.util.Iterator;

/** An {@link Iterator}; only hasNext and next are abstract. */
public interface ObjectIterator<T> extends Iterator<T> {
}
