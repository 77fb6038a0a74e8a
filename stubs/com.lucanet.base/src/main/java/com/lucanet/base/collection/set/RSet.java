// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.set;

import com.lucanet.base.collection.ICollection;

/** A readable set: no two items are equal. */
public interface RSet<T> extends ICollection<T> {
}
