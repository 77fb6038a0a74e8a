// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection;

/** A writable map. */
public interface WritableMap<K, V> extends ReadableMap<K, V> {

    /** Puts the entry, replacing the value of a key already present. */
    void add(K key, V value);
}
