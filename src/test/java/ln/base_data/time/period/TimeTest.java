/*
 * Tests for Time periods and fractional times of day. Adding a duration wraps a time of day past
 * midnight, and a negative period carries its sign on every part. Hours are a running total, not
 * wrapped at 24, and fractions parse whatever their number of digits.
 */
package ln.base_data.time.period;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.time.point.TimeOfDay;
import ln.base_data.time.point.TimeOfDayMS;
import ln.base_data.time.point.TimeOfDayNano;

class TimeTest {

    @Test
    void durationMovesTimeOfDayAndFormatsWithSign() {
        // 23:00 plus 7,200 s wraps past midnight to 01:00.
        assertEquals(TimeOfDay.valueOf(1, 0, 0), TimeOfDay.valueOf(23, 0, 0).add(Time.valueOf(7200)));
        assertEquals("-1:02:05", Time.valueOf(-3725).format(DefaultDataFormatContext.DE).stringValue());
    }

    @Test
    void everyPartKeepsTheSignAndHoursAreTotal() throws Exception {
        final Time negative = Time.valueOf(-3725);
        // -3725 s is -(1 h 2 min 5 s), and each getter returns its own part with the minus sign.
        assertEquals(-1, negative.getHours());
        assertEquals(-2, negative.getMinutes());
        assertEquals(-5, negative.getSeconds());
        assertEquals(negative, Time.TYPE.parse(Text.valueOf("-1:02:05"), DefaultDataFormatContext.DE));
        // 90,000 s gives 25 hours, with no wrap at 24.
        assertEquals(25, Time.valueOf(90_000).getHours());
        final TimeMS negativeMS = TimeMS.valueOf(-3725, -42);
        assertEquals(-5, negativeMS.getSeconds());
        assertEquals(-42, negativeMS.getMS());
    }

    @Test
    void fractionalTimesParseBothFractionForms() throws Exception {
        // A three-digit fraction ,500 means half a second, which is 500,000,000 ns.
        assertEquals(TimeOfDayNano.valueOf(12, 0, 0, 500_000_000), TimeOfDayNano.TYPE.parse(Text.valueOf("12:00:00,500"), DefaultDataFormatContext.DE));
        assertEquals(TimeOfDayMS.valueOf(12, 0, 0, 500), TimeOfDayMS.TYPE.parse(Text.valueOf("12:00:00.500000000"), DefaultDataFormatContext.DE));
        // 0.9996 s is 999.6 ms, which rounds to 1000 ms and carries into the seconds, giving
        // 12:00:01.000.
        assertEquals(TimeOfDayMS.valueOf(12, 0, 1, 0), TimeOfDayMS.TYPE.parse(Text.valueOf("12:00:00.999600000"), DefaultDataFormatContext.DE));
        assertEquals(TimeMS.valueOf(1, 500), TimeMS.TYPE.parse(Text.valueOf("0:00:01.500000000"), DefaultDataFormatContext.DE));
    }
}
