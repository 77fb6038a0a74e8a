// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection;

import com.lucanet.base.collection.iterate.ObjectIterator;

/** An {@link ObjectIterator}; only hasNext and next are abstract. */
public interface ReadableIterator<T> extends ObjectIterator<T> {
}
