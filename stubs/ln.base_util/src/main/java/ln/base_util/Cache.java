// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Thread-safe canonicalizing cache: hands out one instance per group of equal values. Holds its entries weakly,
 * so an instance nobody else references can be garbage collected.
 */
public final class Cache<T> {

    // The value must not reference its key strongly, or the entry would never be collected.
    private final Map<T, WeakReference<T>> instances = new WeakHashMap<>();

    /** Returns the cached instance equal to the given value, or caches and returns the value itself. */
    public synchronized T cache(T value) {
        WeakReference<T> reference = instances.get(value);
        T cached = reference == null ? null : reference.get();
        if (cached != null) {
            return cached;
        }
        instances.put(value, new WeakReference<>(value));
        return value;
    }
}
