// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

/**
 * Three-way comparison of primitives (byte and short widen to int).
 */
public final class CompareUtil {

    private CompareUtil() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    /** As {@link Double#compare}: -0.0 before 0.0, NaN after everything and equal to itself. */
    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }

    public static int compare(boolean a, boolean b) {
        return Boolean.compare(a, b);
    }
}
