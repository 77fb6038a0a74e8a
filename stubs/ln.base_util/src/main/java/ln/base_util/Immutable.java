// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type whose instances never change once built. Nothing reads it.
 */
@Documented
@Target(ElementType.TYPE)
public @interface Immutable {
}
