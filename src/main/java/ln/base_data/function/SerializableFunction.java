/*
 * Combines Function with Serializable so that a lambda typed by it can be serialized.
 */
package ln.base_data.function;

import java.io.Serializable;
import java.util.function.Function;

@FunctionalInterface
public interface SerializableFunction<I, O> extends Function<I, O>, Serializable {

}
