/*
 * Tests for time stamps: conversion between UTC and local DateTime, formatting and parsing of UTC
 * in a context's zone, rounding at half a second when a fraction is dropped, and splitting a stamp
 * into its calendar parts. The zone-dependent tests run inside inBerlin. That helper sets the JVM
 * default zone to Europe/Berlin and clears the zone that DataUtils caches, then restores both.
 */
package ln.base_data.time.point;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import ln.base_data.DataUtils;
import ln.base_data.locale.AdapterDataFormatContext;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.time.TimeZone;
import ln.base_data.time.period.Time;
import ln.base_data.time.period.TimeMS;

class TimeStampTest {

    // the local zone is read once from TimeZone.getDefault() and cached in DataUtils: fix it, then restore both
    private static void inBerlin(final Executable body) throws Throwable {
        // Reflection reaches the private static cache, so the field name must match the one in
        // DataUtils, or getDeclaredField throws NoSuchFieldException.
        final Field cached = DataUtils.class.getDeclaredField("localTimeZone");
        cached.setAccessible(true);
        final Object previousZone = cached.get(null);
        final java.util.TimeZone previousDefault = java.util.TimeZone.getDefault();
        try {
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
            // Clearing the cache after setDefault makes the next lookup in DataUtils read Berlin
            // instead of a zone stored earlier.
            cached.set(null, null);
            body.execute();
        } finally {
            java.util.TimeZone.setDefault(previousDefault);
            cached.set(null, previousZone);
        }
    }

    @Test
    void utcAndLocalTimeConvertInBerlin() throws Throwable {
        inBerlin(() -> {
            final UTC utc = UTC.valueOf(Date.valueOf(2024, 7, 1), TimeOfDay.valueOf(12, 0, 0));
            final DateTime local = DateTime.TYPE.convert(utc);
            // Berlin is on summer time on 1 July, two hours ahead of UTC, so 12:00 UTC is 14:00
            // local.
            assertEquals(DateTime.valueOf(Date.valueOf(2024, 7, 1), TimeOfDay.valueOf(14, 0, 0)), local);
            assertEquals(utc, UTC.TYPE.convert(local));
            // The range ends map onto each other in both directions rather than being shifted by
            // the zone offset.
            assertEquals(DateTime.FIRST, DateTime.TYPE.convert(UTC.FIRST));
            assertEquals(UTC.LAST, UTC.TYPE.convert(DateTime.LAST));
        });
    }

    @Test
    void utcFormatsAndParsesInTheZoneOfTheContext() throws Throwable {
        inBerlin(() -> {
            // DE keeps the zone it was made with: this context hands on DE with the zone of Berlin
            final TimeZone berlin = DataUtils.getLocalTimeZone();
            final DataFormatContext de = new AdapterDataFormatContext(DefaultDataFormatContext.DE) {
                @Override
                public TimeZone getTimeZone() {
                    return berlin;
                }
            };
            final UTC utc = UTC.valueOf(Date.valueOf(2024, 7, 1), TimeOfDay.valueOf(12, 0, 0));
            // The text shows Berlin time, two hours after the stored UTC value, and parsing that
            // text gives the UTC value back.
            assertEquals("01.07.2024 14:00:00", utc.format(de).stringValue());
            assertEquals(utc, UTC.TYPE.parse(Text.valueOf("01.07.2024 14:00:00"), de));
            final UTC_MS ms = UTC_MS.valueOf(Date.valueOf(2024, 7, 1), TimeOfDayMS.valueOf(12, 0, 0, 250));
            // In the German format the milliseconds follow a comma.
            assertEquals("01.07.2024 14:00:00,250", ms.format(de).stringValue());
            assertEquals(ms, UTC_MS.TYPE.parse(Text.valueOf("01.07.2024 14:00:00,250"), de));
            final DateTime local = DateTime.valueOf(Date.valueOf(2024, 7, 1), TimeOfDay.valueOf(12, 0, 0));
            // A local DateTime is formatted as stored, with no zone shift.
            assertEquals("01.07.2024 12:00:00", local.format(de).stringValue());
        });
    }

    @Test
    void conversionsRoundAtHalfASecond() {
        // 600 ms rounds up to the next second, and 499 ms rounds down.
        assertEquals(TimeOfDay.valueOf(12, 0, 1), TimeOfDay.TYPE.convert(TimeOfDayMS.valueOf(12, 0, 0, 600)));
        assertEquals(TimeOfDay.valueOf(12, 0, 0), TimeOfDay.TYPE.convert(TimeOfDayMS.valueOf(12, 0, 0, 499)));
        // Half a second at 23:59:59 on 31 December rounds up and carries through the day, month
        // and year to 1 January 2025 at 00:00:00.
        assertEquals(UTC.valueOf(Date.valueOf(2025, 1, 1), TimeOfDay.valueOf(0, 0, 0)),
                UTC.TYPE.convert(UTC_MS.valueOf(Date.valueOf(2024, 12, 31), TimeOfDayMS.valueOf(23, 59, 59, 500))));
        // Just below half a second, 499,999,999 ns, rounds down.
        assertEquals(UTC.valueOf(Date.valueOf(2024, 12, 31), TimeOfDay.valueOf(23, 59, 59)),
                UTC.TYPE.convert(UTC_Nano.valueOf(Date.valueOf(2024, 12, 31), TimeOfDayNano.valueOf(23, 59, 59, 499_999_999))));
        // Converting UTC_MS.LAST gives UTC.LAST, so rounding stays inside the range.
        assertEquals(UTC.LAST, UTC.TYPE.convert(UTC_MS.LAST));
        assertEquals(Time.valueOf(2), Time.TYPE.convert(TimeMS.valueOf(1, 500)));
        // A negative half second rounds away from zero: -1.5 s gives -2, just as 1.5 s gives 2.
        assertEquals(Time.valueOf(-2), Time.TYPE.convert(TimeMS.valueOf(-1, -500)));
    }

    @Test
    void timeStampsConvertToTheirCalendarParts() {
        final UTC utc = UTC.valueOf(Date.valueOf(2024, 5, 17), TimeOfDay.valueOf(7, 5, 0));
        // These checks run outside inBerlin, and each part equals the stamp's own field: 17 May
        // 2024, the month-day 05-17 and 07:05:00.
        assertEquals(Date.valueOf(2024, 5, 17), Date.TYPE.convert(utc));
        assertEquals(MonthDay.valueOf(5, 17), MonthDay.TYPE.convert(utc));
        assertEquals(MonthOfYear.MAY, MonthOfYear.TYPE.convert(Date.valueOf(2024, 5, 17)));
        assertEquals(TimeOfDay.valueOf(7, 5, 0), TimeOfDay.TYPE.convert(utc));
    }
}
