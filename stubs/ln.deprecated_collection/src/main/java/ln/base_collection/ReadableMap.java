// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection;

/** A readable map; not itself iterable (see {@link #entries()}). */
public interface ReadableMap<K, V> {

    boolean isEmpty();

    /** The value of the key, or null when there is none. */
    V getIfPresent(K key);

    ReadableIterable<K> keys();

    @Deprecated
    ReadableIterable<Entry<K, V>> entries();

    /** A key with its value. */
    interface Entry<K, V> {

        K getKey();

        V getValue();
    }
}
