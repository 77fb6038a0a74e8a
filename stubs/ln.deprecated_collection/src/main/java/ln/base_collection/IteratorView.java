// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection;

import java.util.Iterator;

/** A {@link ReadableIterator} over a java.util.Iterator, without removal. */
final class IteratorView<T> implements ReadableIterator<T> {

    private final Iterator<? extends T> source;

    IteratorView(Iterator<? extends T> source) {
        this.source = source;
    }

    @Override public boolean hasNext() { return source.hasNext(); }
    @Override public T next() { return source.next(); }
}
