// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

import java.time.YearMonth;

public final class DateUtil {

    private DateUtil() {
    }

    /** Number of the last day of the month (1..12) in the given year, leap years included. */
    public static int getLastDayOfMonth(int year, int month) {
        return YearMonth.of(year, month).lengthOfMonth();
    }
}
