// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

import java.util.Arrays;
import java.util.Objects;

/**
 * Null-safe equality and hash codes that treat arrays by content.
 */
public final class EqualsAndHashCodeUtil {

    private EqualsAndHashCodeUtil() {
    }

    /** Null-safe; arrays (also nested and primitive ones) are equal when their contents are. */
    public static boolean equals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }

    public static int toHashCode(int value) {
        return Integer.hashCode(value);
    }

    public static int toHashCode(long value) {
        return Long.hashCode(value);
    }

    /** Consistent with {@link Double#compare}: -0.0 and 0.0 differ, all NaNs agree. */
    public static int toHashCode(double value) {
        return Double.hashCode(value);
    }

    public static int toHashCode(boolean value) {
        return Boolean.hashCode(value);
    }

    /** 0 for null; object arrays by content ({@link Arrays#deepHashCode}), so it agrees with {@link #equals}. */
    public static int toHashCode(Object value) {
        return value instanceof Object[] array ? Arrays.deepHashCode(array) : Objects.hashCode(value);
    }
}
