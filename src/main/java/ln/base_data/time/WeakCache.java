package ln.base_data.time;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A simple synchronised weak cache
 */
public class WeakCache<T> implements Serializable {
  /**
   * Maps values to weak references to themselves, so that the value does not keep its own key alive
   */
  private final Map<T, WeakReference<T>> map = Collections.synchronizedMap(new WeakHashMap<>());

  /**
   * Caches the given value
   */
  public T cache(T value) {
    // putIfAbsent returns the earlier entry, if any, and never replaces it. That earlier reference
    // may already be cleared.
    WeakReference<T> cached = map.putIfAbsent(value, new WeakReference<>(value));
    T returnValue = cached == null ? null : cached.get();
    // No live cached instance exists, so the value passed in is returned instead.
    if (returnValue == null) {
      returnValue = value;
    }
    return returnValue;
  }
}
