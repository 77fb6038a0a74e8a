/*
 * Checks number text conversion, first the locale-free encode and decode of Decimal2, Float64 and
 * Float32. It then checks German formatting through NumberFormats.DE of FormatableNumber values.
 * These are built from a long with a count of implied fraction digits, from a double, or from a
 * double with two counts and a flag. The de helper applies the German format and returns the plain
 * string.
 */
package ln.base_data.num;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_encode.DecodingException;

class NumberFormatTest {

    private static String de(FormatableNumber n) {
        return NumberFormats.DE.format(n).stringValue();
    }

    @Test
    void localeFreeCodec() throws DecodingException {
        // The codec uses '.' and no grouping regardless of locale.
        assertEquals("1234.50", Decimal2.valueOf(123450).encode());
        assertEquals(Decimal2.valueOf(123450), Decimal2.TYPE.decode("1234.50"));
        // Large doubles encode in exponent form "1E20", and Float32 0.1f encodes as "0.1" rather
        // than the digits of its double widening.
        assertEquals("1E20", Float64.valueOf(1e20).encode());
        // "-Infinity" decodes to the shared NEGATIVE_INFINITY constant.
        assertSame(Float64.NEGATIVE_INFINITY, Float64.TYPE.decode("-Infinity"));
        assertEquals("0.1", Float32.valueOf(0.1f).encode());
    }

    @Test
    void fixedPointDigits() {
        // valueOf(123450, 2) has two implied fraction digits, so it shows 1.234,50.
        assertEquals("1.234,50", de(FormatableNumber.valueOf(123450, 2)));
        assertEquals("-1.234,50", de(FormatableNumber.valueOf(-123450, 2)));
        assertEquals("0,05", de(FormatableNumber.valueOf(5, 2)));
        // Long.MIN_VALUE, whose magnitude has no positive long, still formats with its sign and
        // every digit.
        assertEquals("-9.223.372.036.854.775.808", de(FormatableNumber.valueOf(Long.MIN_VALUE, 0)));
    }

    @Test
    void floatingPointDigitsAndSpecials() {
        assertEquals("1.000.000.000.000.000.000", de(FormatableNumber.valueOf(1e18)));
        // 1e18 is written out in full with grouping, while 1e19 switches to exponent form with a
        // space before E.
        assertEquals("1 E19", de(FormatableNumber.valueOf(1e19)));
        assertEquals("0,00001", de(FormatableNumber.valueOf(1e-5)));
        assertEquals("1,2345 E-30", de(FormatableNumber.valueOf(1.2345e-30)));
        assertEquals("100", de(FormatableNumber.valueOf(100.0)));
        // Negative zero prints as "0", the infinities as "-oo" and "+oo", and NaN as "NaN".
        assertEquals("0", de(FormatableNumber.valueOf(-0.0)));
        assertEquals("-oo", de(FormatableNumber.valueOf(Double.NEGATIVE_INFINITY)));
        assertEquals("+oo", de(FormatableNumber.valueOf(Double.POSITIVE_INFINITY)));
        assertEquals("NaN", de(FormatableNumber.valueOf(Double.NaN)));
    }

    @Test
    void numberTypesFormatThroughTheirOwnFactory() {
        assertEquals("0,1", Float32.valueOf(0.1f).format(DefaultDataFormatContext.DE).stringValue());
        assertEquals("1.234,50", FormattedFloat64.valueOf(1234.5, 2, 4, true).format(DefaultDataFormatContext.DE).stringValue());
        // FormattedFloat64 with arguments 0, 0 and false formats zero as the empty string, while
        // 2, 4 and true gives "0,00".
        assertEquals("", FormattedFloat64.valueOf(0.0, 0, 0, false).format(DefaultDataFormatContext.DE).stringValue());
        assertEquals("0,00", FormattedFloat64.valueOf(0.0, 2, 4, true).format(DefaultDataFormatContext.DE).stringValue());
    }

    @Test
    void roundedNumberDropsZerosAndNeverShowsMinusZero() {
        // 1.2349 rounds to two places as "1,23", trailing zeros are dropped ("1,5"), and -0.001
        // rounds to zero and shows "0" without a minus.
        assertEquals("1,23", de(FormatableNumber.valueOf(1.2349, 0, 2, true)));
        assertEquals("1,5", de(FormatableNumber.valueOf(1.5, 0, 4, true)));
        assertEquals("0", de(FormatableNumber.valueOf(-0.001, 0, 2, true)));
    }
}
