// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

import java.util.Comparator;
import java.util.Objects;

public final class Util {

    private static final Comparator<String> NULLS_FIRST = Comparator.nullsFirst(Comparator.naturalOrder());

    private Util() {
    }

    /** Null-safe {@link Object#equals}. */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Null-safe {@link String#compareTo}: null sorts before every string. */
    public static int compare(String a, String b) {
        return NULLS_FIRST.compare(a, b);
    }
}
