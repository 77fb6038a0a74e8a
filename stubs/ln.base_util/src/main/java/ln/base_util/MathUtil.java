// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

public final class MathUtil {

    private MathUtil() {
    }

    public static double pow(double base, int exponent) {
        return Math.pow(base, exponent);
    }

    /** Nearest long, halves rounded up (as {@link Math#round(double)}). */
    public static long round(double value) {
        return Math.round(value);
    }
}
