/*
 * Static factories for stream Collectors: one maps each element into an ArrayList, one gathers
 * elements into a list that is wrapped read-only at the finish step, and one builds an
 * insertion-ordered LinkedHashMap that rejects repeated keys.
 */
package ln.base_data.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class CollectorUtil {

    /**
     * Throwing here stops instantiation even through reflection, since the class only offers
     * static methods.
     */
    private CollectorUtil() { throw new AssertionError(); }

    public static <T, R> Collector<T, List<R>, List<R>> toArrayList(Function<? super T,? extends R> mapper) {
        return Collector.of(
                ArrayList::new,
                (acc, t) -> acc.add(mapper.apply(t)),
                (left, right) -> {
                    // Combiner for parallel streams: the right partial list is appended to the
                    // left one, which keeps encounter order.
                    left.addAll(right);
                    return left;
                }
        );
    }

    /**
     * Accumulates into whatever list the factory supplies and wraps it with
     * Collections.unmodifiableList only in the finisher, so callers receive the read-only view.
     */
    private static <T, A extends List<T>> Collector<T, A, List<T>> collectUnmodifiable(Supplier<A> collectionFactory) {
        return Collector.of(
                collectionFactory,
                List::add,
                (left, right) -> {
                    left.addAll(right);
                    return left;
                },
                Collections::unmodifiableList
        );
    }

    public static <T> Collector<T, List<T>, List<T>> toUnmodifiableArrayList() {
        return collectUnmodifiable(ArrayList::new);
    }

    /**
     * Returns a {@link java.util.stream.Collector} that accumulates the input elements into a new
     * {@code java.util.LinkedHashMap}. As per {@link Collectors#toMap(Function, Function)}, throws
     * {@code  IllegalStateException} on duplicate keys.
     */
    @SuppressWarnings("unchecked")
    public static <T, K, U>
    Collector<T, ?, Map<K,U>> toLinkedHashMap(Function<? super T, ? extends K> keyMapper,
                                              Function<? super T, ? extends U> valueMapper) {
        return Collectors.toMap(keyMapper, valueMapper, throwOnDuplicateKey(), LinkedHashMap::new);
    }

    private static <T> BinaryOperator<T> throwOnDuplicateKey() {
        // Merge function for toMap, called only when two elements map to the same key; l is the
        // value already stored, so the message shows that earlier value rather than the key
        // itself.
        return (l, r) -> { throw new IllegalStateException(String.format("Duplicate key %s", l)); };
    }
}
