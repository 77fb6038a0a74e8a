// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Factories of the writable collections (hash based, iterating in insertion order). */
public final class Colls {

    private Colls() {
    }

    public static <T> WritableSet<T> newHashSet(Iterable<? extends T> items) {
        Set<T> set = new LinkedHashSet<>();
        items.forEach(set::add);
        return () -> new IteratorView<>(set.iterator());
    }

    public static <K, V> WritableMap<K, V> newHashMap() {
        return new HashWritableMap<>();
    }

    private static final class HashWritableMap<K, V> implements WritableMap<K, V> {

        private final Map<K, V> map = new LinkedHashMap<>();

        @Override public void add(K key, V value) { map.put(key, value); }
        @Override public boolean isEmpty() { return map.isEmpty(); }
        @Override public V getIfPresent(K key) { return map.get(key); }
        @Override public ReadableIterable<K> keys() { return () -> new IteratorView<>(map.keySet().iterator()); }

        @Override
        @Deprecated
        public ReadableIterable<ReadableMap.Entry<K, V>> entries() {
            return () -> new IteratorView<>(map.entrySet().stream().map(HashWritableMap::entry).iterator());
        }

        private static <K, V> ReadableMap.Entry<K, V> entry(Map.Entry<K, V> entry) {
            return new ReadableMap.Entry<>() {
                @Override public K getKey() { return entry.getKey(); }
                @Override public V getValue() { return entry.getValue(); }
            };
        }
    }
}
