/*
 * Tests for date, month and UTC intervals. Their lengths count both ends, and reversed or NIL ends
 * are rejected. Date and month intervals convert into each other, and formatting joins the two
 * ends with two dots in German and in English.
 */
package ln.base_data.time.interval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.locale.dict.Dictionary;
import ln.base_data.text.Text;
import ln.base_data.time.period.Days;
import ln.base_data.time.period.Months;
import ln.base_data.time.period.Time;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.Month;
import ln.base_data.time.point.TimeOfDay;
import ln.base_data.time.point.UTC;

class IntervalTest {

    @Test
    void intervalsCountBothEndsAndRejectReversedEnds() {
        // 1 to 31 January counts both ends, so the length is 31 days, not 30.
        assertEquals(Days.valueOf(31), DateInterval.valueOf(Date.valueOf(2024, 1, 1), Date.valueOf(2024, 1, 31)).toPeriod());
        // A single date converts to a UTC interval that covers the whole day: 86,400 seconds.
        assertEquals(Time.valueOf(86_400), UTC_Interval.TYPE.convert(Date.valueOf(2024, 1, 1)).toPeriod());
        final UTC earlier = UTC.valueOf(Date.valueOf(2024, 1, 1), TimeOfDay.valueOf(8, 0, 0));
        final UTC later = UTC.valueOf(Date.valueOf(2024, 1, 1), TimeOfDay.valueOf(9, 0, 0));
        assertThrows(InvalidDataException.class, () -> UTC_Interval.tryValueOf(later, earlier));
    }

    @Test
    void dateAndMonthIntervalsConvertIntoEachOther() {
        final MonthInterval months = MonthInterval.valueOf(Month.valueOf(2024, 1), Month.valueOf(2024, 2));
        final DateInterval days = DateInterval.TYPE.convert(months);
        // January to February 2024 widens to 1 January through the leap day, 29 February.
        assertEquals(DateInterval.valueOf(Date.valueOf(2024, 1, 1), Date.valueOf(2024, 2, 29)), days);
        assertEquals(months, MonthInterval.TYPE.convert(days));
        final DateInterval turnOfMonth = DateInterval.valueOf(Date.valueOf(2024, 1, 31), Date.valueOf(2024, 2, 1));
        // Two days on either side of a month boundary touch two months, so the count is 2.
        assertEquals(Months.valueOf(2), Months.TYPE.convert(turnOfMonth));
        // A date is compared with the whole interval: 30 January lies before its start and 2
        // February after its end.
        assertTrue(Date.valueOf(2024, 1, 30).isBefore(turnOfMonth));
        assertTrue(Date.valueOf(2024, 2, 2).isAfter(turnOfMonth));
    }

    @Test
    void wholeRangeHasTheMaximalLength() throws Exception {
        // FIRST..LAST has the length MAX_VALUE because both ends count. In DateTest, timeUntil
        // between the same two dates gives MAX_VALUE - 1.
        assertEquals(Days.valueOf(Days.MAX_VALUE), DateInterval.valueOf(Date.FIRST, Date.LAST).toPeriod());
        assertEquals(Months.valueOf(Months.MAX_VALUE), MonthInterval.valueOf(Month.FIRST, Month.LAST).toPeriod());
        // A NIL end is rejected just like a reversed one.
        assertThrows(InvalidDataException.class, () -> DateInterval.tryValueOf(Date.NIL, Date.LAST));
    }

    @Test
    void formatJoinsEndsWithTheRangeHyphenAndParsesBack() throws Exception {
        final DateInterval january = DateInterval.valueOf(Date.valueOf(2024, 1, 1), Date.valueOf(2024, 1, 31));
        assertEquals("01.01.2024..31.01.2024", january.format(DefaultDataFormatContext.DE).stringValue());
        // Parsing accepts single-digit days and months and two-digit years, and the result equals
        // the interval formatted above.
        assertEquals(january, DateInterval.TYPE.parse(Text.valueOf("1.1.24..31.1.24"), DefaultDataFormatContext.DE));
        assertEquals("01/01/2024..01/31/2024", january.format(DefaultDataFormatContext.EN(Dictionary.EMPTY)).stringValue());
    }
}
