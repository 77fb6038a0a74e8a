// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection;

import com.lucanet.base.collection.iterate.ObjectIterable;

import java.util.function.IntFunction;
import java.util.stream.StreamSupport;

/** An {@link ObjectIterable} with a {@link ReadableIterator}. */
public interface ReadableIterable<T> extends ObjectIterable<T> {

    /** A live view of the given iterable. */
    static <T> ReadableIterable<T> of(ObjectIterable<T> source) {
        return () -> new IteratorView<>(source.iterator());
    }

    @Override
    ReadableIterator<T> iterator();

    default T[] toArray(IntFunction<T[]> generator) {
        return StreamSupport.stream(spliterator(), false).toArray(generator);
    }
}
