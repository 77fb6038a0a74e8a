// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection;

import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.iterate.ObjectIterator;
import com.lucanet.base.collection.map.RMap;
import com.lucanet.base.collection.set.RSet;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Views between java.util collections and the collections of this module. */
public final class JdkCollectionBridge {

    private JdkCollectionBridge() {
    }

    /** A live view of the given {@link Iterable}; its iterators do not support removal. */
    public static <T> ObjectIterable<T> asJdkObjectIterable(Iterable<T> iterable) {
        return () -> {
            Iterator<T> source = iterable.iterator();
            return new ObjectIterator<T>() {
                @Override public boolean hasNext() { return source.hasNext(); }
                @Override public T next() { return source.next(); }
            };
        };
    }

    /** A read-only live view of the given set with the equality of {@link Set}. */
    public static <T> Set<T> asJdkSet(RSet<T> set) {
        return new AbstractSet<T>() {
            @Override public Iterator<T> iterator() { return set.iterator(); }
            @Override public int size() { return set.size(); }
        };
    }

    /** A read-only live view of the given map with the equality of {@link Map}. */
    public static <K, V> Map<K, V> asJdkMap(RMap<K, V> map) {
        return new AbstractMap<K, V>() {
            @Override
            public Set<Map.Entry<K, V>> entrySet() {
                return new AbstractSet<Map.Entry<K, V>>() {
                    @Override
                    public Iterator<Map.Entry<K, V>> iterator() {
                        return map.<Map.Entry<K, V>>map(entry -> new SimpleImmutableEntry<>(entry.key(), entry.value())).iterator();
                    }

                    @Override public int size() { return map.size(); }
                };
            }
        };
    }
}
