// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.iterate;

import com.lucanet.base.collection.JdkCollectionBridge;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * An {@link Iterable} whose only abstract method is {@link #iterator()}.
 * The derived iterables (map, filter, followedBy, sorted) are lazy views, evaluated anew by each iterator.
 */
public interface ObjectIterable<T> extends Iterable<T> {

    @SafeVarargs
    static <T> ObjectIterable<T> of(T... items) {
        return JdkCollectionBridge.asJdkObjectIterable(Arrays.asList(items.clone()));
    }

    @Override
    ObjectIterator<T> iterator();

    default <R> ObjectIterable<R> map(Function<? super T, ? extends R> mapper) {
        return view(() -> stream(this).map(mapper));
    }

    default ObjectIterable<T> filter(Predicate<? super T> predicate) {
        return view(() -> stream(this).filter(predicate));
    }

    /** The items of this iterable, then those of the given one. */
    default ObjectIterable<T> followedBy(ObjectIterable<? extends T> tail) {
        return view(() -> Stream.<T>concat(stream(this), stream(tail)));
    }

    default ObjectIterable<T> sorted(Comparator<? super T> comparator) {
        return view(() -> stream(this).sorted(comparator));
    }

    /** The first item, or null when there is none. */
    default T firstOrNull() {
        Iterator<T> iterator = iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    default boolean isEmpty() {
        return !iterator().hasNext();
    }

    default boolean isPresent() {
        return !isEmpty();
    }

    /** Whether the size is known without iterating: not for a plain iterable. */
    default boolean isSized() {
        return false;
    }

    @SuppressWarnings("unchecked")
    default T[] toArray(Class<T> componentType) {
        return stream(this).toArray(length -> (T[]) Array.newInstance(componentType, length));
    }

    private static <E> Stream<E> stream(Iterable<E> iterable) {
        return StreamSupport.stream(iterable.spliterator(), false);
    }

    private static <E> ObjectIterable<E> view(Supplier<Stream<E>> source) {
        return JdkCollectionBridge.asJdkObjectIterable(() -> source.get().iterator());
    }
}
