/*
 * Checks the fixed-width date parsers, which split a digit string into day, month and year. Input
 * of the wrong length or with a non-digit is rejected with InvalidDataException.
 */
package ln.base_data.time.point.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import ln.base_data.InvalidDataException;

class DateParsersTest {

    @Test
    void fixedDigitsDateParsesDayMonthYear() throws Exception {
        final YearMonthDayParserResult result = DateParsers.DDMMYYYY.parse("01022024");
        assertEquals(1, result.getDay());
        assertEquals(2, result.getMonth());
        assertEquals(2024, result.getYear());
        // Seven digits are one short of the eight this pattern needs, so parsing fails.
        assertThrows(InvalidDataException.class, () -> DateParsers.DDMMYYYY.parse("1022024"));
    }

    @Test
    void fixedLengthPartReadsExactlyItsDigits() throws Exception {
        // The two-digit year stays as read: 24, not a four-digit year.
        assertEquals(24, DateParsers.DDMMYY.parse("010224").getYear());
        // Both a ninth trailing digit and a letter o in place of a zero are rejected.
        assertThrows(InvalidDataException.class, () -> DateParsers.DDMMYYYY.parse("010220245"));
        assertThrows(InvalidDataException.class, () -> DateParsers.DDMMYYYY.parse("01o22024"));
    }
}
