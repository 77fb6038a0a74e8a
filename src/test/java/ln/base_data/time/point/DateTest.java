/*
 * Tests for Date, Month, MonthDay and DateTime. They cover German and English parsing and
 * formatting, the range from 1753 to 9999, and Gregorian leap years. They also check wrap-around
 * in month-day and time-of-day arithmetic, and that no cache keeps unused Date values alive.
 */
package ln.base_data.time.point;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;

import org.junit.jupiter.api.Test;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.locale.dict.Dictionary;
import ln.base_data.text.Text;
import ln.base_data.time.period.Days;
import ln.base_data.time.period.Time;
import ln.base_encode.DecodingException;

class DateTest {

    private static final DataFormatContext DE = DefaultDataFormatContext.DE;
    private static final DataFormatContext EN = DefaultDataFormatContext.EN(Dictionary.EMPTY);

    @Test
    void germanDateParsesFormatsAndEncodesAndInvalidDayIsRejected() throws Exception {
        // German 1.2.24 reads as day, month and two-digit year: 1 February 2024.
        final Date date = Date.TYPE.parse(Text.valueOf("1.2.24"), DE);
        assertEquals(Date.valueOf(2024, 2, 1), date);
        assertEquals("01.02.2024", date.format(DE).stringValue());
        assertEquals("2024-02-01", date.encode());
        // 2023 is not a leap year, so 29 February is rejected.
        assertThrows(InvalidDataException.class, () -> Date.tryValueOf(2023, 2, 29));
        // Only a weak reference is kept, and up to 20 calls to System.gc give the collector its
        // chance. The reference is cleared only if nothing else holds the date strongly.
        final WeakReference<Date> cached = new WeakReference<>(Date.valueOf(2031, 5, 17));
        for (int i = 0; i < 20 && cached.get() != null; i++) {
            System.gc();
        }
        assertNull(cached.get(), "the date cache must not keep unused dates");
    }

    @Test
    void addingDaysCrossesMonthsAndTimeUntilCountsDays() {
        assertEquals(Date.valueOf(2024, 2, 1), Date.valueOf(2024, 1, 31).add(Days.valueOf(1)));
        assertEquals(Days.valueOf(60), Date.valueOf(2024, 1, 1).timeUntil(Date.valueOf(2024, 3, 1)));
    }

    @Test
    void calendarValuesParseAndFormatInGermanAndEnglish() throws Exception {
        final Date date = Date.valueOf(2024, 2, 1);
        // English order is month/day/year, so the same 1 February becomes 02/01/2024.
        assertEquals("02/01/2024", date.format(EN).stringValue());
        assertEquals(date, Date.TYPE.parse(Text.valueOf("2/1/24"), EN));

        final Month month = Month.valueOf(2024, 2);
        assertEquals("02.2024", month.format(DE).stringValue());
        assertEquals("02/2024", month.format(EN).stringValue());
        assertEquals(month, Month.TYPE.parse(Text.valueOf("2.24"), DE));
        assertEquals(month, Month.TYPE.parse(Text.valueOf("02/2024"), EN));

        final MonthDay monthDay = MonthDay.valueOf(2, 29);
        // German MonthDay is day.month, with no trailing dot and no year.
        assertEquals("29.02", monthDay.format(DE).stringValue());
        assertEquals("02/29", monthDay.format(EN).stringValue());
        assertEquals(monthDay, MonthDay.TYPE.parse(Text.valueOf("2/29"), EN));

        final DateTime dateTime = DateTime.valueOf(date, TimeOfDay.valueOf(7, 5, 0));
        assertEquals("01.02.2024 07:05:00", dateTime.format(DE).stringValue());
        assertEquals("02/01/2024 07:05:00", dateTime.format(EN).stringValue());
        assertEquals(dateTime, DateTime.TYPE.parse(Text.valueOf("1.2.2024 7:05:00"), DE));
    }

    @Test
    void rangeRunsFrom1753To9999() {
        assertEquals("1753-01-01", Date.FIRST.encode());
        assertEquals("9999-12-31", Date.LAST.encode());
        assertThrows(InvalidDataException.class, () -> Date.tryValueOf(1752, 12, 31));
        assertThrows(InvalidDataException.class, () -> Date.tryValueOf(10000, 1, 1));
        assertThrows(DecodingException.class, () -> Date.TYPE.decode("1752-12-31"));
        // timeUntil counts the steps between the two ends, one fewer than the MAX_VALUE length of
        // the interval in IntervalTest, which counts both ends.
        assertEquals(Days.valueOf(Days.MAX_VALUE - 1), Date.FIRST.timeUntil(Date.LAST));
        assertEquals("9999-12-31 23:59:59", UTC.LAST.encode());
        // past LAST there is no date: NIL, or the assertion where assertions are on (-ea)
        Date past;
        try {
            past = Date.LAST.add(Days.valueOf(1));
        } catch (final AssertionError assertionsOn) {
            past = Date.NIL;
        }
        assertTrue(past.isNIL());
    }

    @Test
    void leapDaysFollowTheGregorianRules() throws Exception {
        assertEquals(29, Date.tryValueOf(2024, 2, 29).getDay());
        assertEquals(29, Date.tryValueOf(2000, 2, 29).getDay());
        // 1900 is divisible by 100 but not by 400, so it has no leap day, while 2000 is divisible
        // by 400 and has one.
        assertThrows(InvalidDataException.class, () -> Date.tryValueOf(1900, 2, 29));
        // MonthDay has no year, so 29 February is allowed while 30 February is not.
        assertEquals(29, MonthDay.tryValueOf(2, 29).getDay());
        assertThrows(InvalidDataException.class, () -> MonthDay.tryValueOf(2, 30));
        assertEquals(Date.valueOf(2024, 2, 29), Month.valueOf(2024, 2).getLastDayOfMonth());
        assertEquals(Date.valueOf(2023, 2, 28), Month.valueOf(2023, 2).getLastDayOfMonth());
        // February 2024 converts to 29 days.
        assertEquals(Days.valueOf(29), Days.TYPE.convert(Month.valueOf(2024, 2)));
    }

    @Test
    void monthDayAndTimeOfDayWrapAround() {
        // MonthDay arithmetic wraps over the year end in both directions.
        assertEquals(MonthDay.valueOf(1, 1), MonthDay.valueOf(12, 31).add(Days.valueOf(1)));
        assertEquals(MonthDay.valueOf(12, 31), MonthDay.valueOf(1, 1).add(Days.valueOf(-1)));
        // 28 February plus one day gives 29 February, because without a year the leap day stays in
        // the cycle.
        assertEquals(MonthDay.valueOf(2, 29), MonthDay.valueOf(2, 28).add(Days.valueOf(1)));
        // 00:30 minus one hour wraps to 23:30, since a time of day has no date to carry into.
        assertEquals(TimeOfDay.valueOf(23, 30, 0), TimeOfDay.valueOf(0, 30, 0).add(Time.valueOf(-3600)));
    }
}
