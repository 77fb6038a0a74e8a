/*
 * For every time type in a table, checks that a sample value encodes to the expected text. Both
 * that value and its type's NIL must then survive three round trips. The first is the type's own
 * string decoder. The second is the object stream written by streamObject and read by
 * Encodings.decodeObject. The third is JSON through an ObjectMapper with DataModule.
 */
package ln.base_data.time;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import ln.base_data.Data;
import ln.base_data.json.DataModule;
import ln.base_data.time.interval.DateInterval;
import ln.base_data.time.interval.MonthInterval;
import ln.base_data.time.period.Time;
import ln.base_data.time.period.TimeMS;
import ln.base_data.time.period.TimeNano;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.DateTime;
import ln.base_data.time.point.Month;
import ln.base_data.time.point.MonthDay;
import ln.base_data.time.point.TimeOfDay;
import ln.base_data.time.point.TimeOfDayMS;
import ln.base_data.time.point.TimeOfDayNano;
import ln.base_data.time.point.UTC;
import ln.base_data.time.point.UTC_MS;
import ln.base_data.time.point.UTC_Nano;
import ln.base_encode.Encodings;

class TimeEncodingTest {

    /**
     * 29 February 2024 is the base of every date-based sample, so leap-day handling runs through
     * each of these types.
     */
    private static final Date LEAP_DAY = Date.valueOf(2024, 2, 29);

    @Test
    void everyNewTypeRoundTripsThroughStringStreamAndJson() throws Exception {
        final ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());
        // Each entry pairs a value with its exact encoding. Fractions have a fixed width of 3
        // digits for milliseconds and 9 for nanoseconds, and negative periods have one leading
        // minus: TimeMS of 0 s and -500 ms gives -0.500.
        final List<Map.Entry<Data, String>> values = List.of(
                Map.entry(LEAP_DAY, "2024-02-29"),
                Map.entry(DateTime.valueOf(LEAP_DAY, TimeOfDay.valueOf(23, 59, 58)), "2024-02-29 23:59:58"),
                Map.entry(UTC.valueOf(LEAP_DAY, TimeOfDay.valueOf(7, 5, 0)), "2024-02-29 07:05:00"),
                Map.entry(UTC_MS.valueOf(LEAP_DAY, TimeOfDayMS.valueOf(7, 5, 0, 42)), "2024-02-29 07:05:00.042"),
                Map.entry(UTC_Nano.valueOf(LEAP_DAY, TimeOfDayNano.valueOf(7, 5, 0, 42)), "2024-02-29 07:05:00.000000042"),
                Map.entry(Month.valueOf(2024, 2), "2024-02"),
                Map.entry(MonthDay.valueOf(2, 29), "02-29"),
                Map.entry(TimeOfDayMS.valueOf(7, 5, 0, 42), "07:05:00.042"),
                Map.entry(TimeOfDayNano.valueOf(7, 5, 0, 42), "07:05:00.000000042"),
                Map.entry(Time.valueOf(-3725), "-3725"),
                Map.entry(TimeMS.valueOf(0, -500), "-0.500"),
                Map.entry(TimeNano.valueOf(-3725, -42), "-3725.000000042"),
                Map.entry(DateInterval.valueOf(Date.valueOf(2024, 1, 31), LEAP_DAY), "2024-01-31/2024-02-29"),
                Map.entry(MonthInterval.valueOf(Month.valueOf(2023, 12), Month.valueOf(2024, 2)), "2023-12/2024-02"));
        for (final Map.Entry<Data, String> entry : values) {
            assertEquals(entry.getValue(), entry.getKey().encode());
            // NIL is checked next to each value, so every decoder must also accept NIL's own
            // encoding.
            for (final Data x : List.of(entry.getKey(), entry.getKey().getDataType().NIL())) {
                // The encoded string serves as the failure message, so a failing entry names
                // itself.
                assertEquals(x, x.getDataType().decode(x.encode()), x.encode());
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                x.streamObject(out);
                // decodeObject is given no type, so the stream must carry enough for the value's
                // type to be found again.
                assertEquals(x, Encodings.decodeObject(new ByteArrayInputStream(out.toByteArray())), x.encode());
                final String json = mapper.writeValueAsString(x);
                // JSON is read back with the concrete class of the value, not as Data.
                assertEquals(x, mapper.readValue(json, x.getClass()), json);
            }
        }
    }
}
