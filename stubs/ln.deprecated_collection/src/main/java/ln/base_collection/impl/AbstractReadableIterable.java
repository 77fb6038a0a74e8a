// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection.impl;

import ln.base_collection.ReadableIterable;
import ln.base_collection.ReadableIterator;

/** Base of a {@link ReadableIterable}: subclasses supply the iterator. */
public abstract class AbstractReadableIterable<T> implements ReadableIterable<T> {

    @Override
    public abstract ReadableIterator<T> iterator();
}
