package ln.base_data.time;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A simple synchronised weak cache
 */
public class WeakCache<T> implements Serializable {
  /**
   * Maps values to themselves
   */
  private final Map<T, T> map = Collections.synchronizedMap(new WeakHashMap<>());

  /**
   * Caches the given value
   */
  public T cache(T value) {
    T returnValue = map.putIfAbsent(value, value);
    if (returnValue == null) {
      returnValue = value;
    }
    return returnValue;
  }
}
