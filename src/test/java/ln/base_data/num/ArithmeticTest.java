/*
 * Checks arithmetic on the numeric data types. Same-type operations go through add, mul and div,
 * and mixed types through Add, Mul and Div compute. It also covers scale lookup in DecimalUtil,
 * Distance conversion to pixels, port and range validation, and MonetaryItem's sign and overflow
 * rules. Results that do not fit the type, and division by zero, come back as the type's NIL
 * constant rather than an exception.
 */
package ln.base_data.num;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import ln.base_data.InvalidDataException;
import ln.base_data.num.formula.Add;
import ln.base_data.num.formula.Div;
import ln.base_data.num.formula.Mul;

class ArithmeticTest {

    @Test
    void sameTypeArithmetic() {
        assertEquals(Int32.valueOf(12), Int32.valueOf(7).add(Int32.valueOf(5)));
        // Decimal2 holds hundredths, so 150 and 200 are 1.50 and 2.00. Their product 3.00 is 300,
        // so mul rescales instead of returning the raw 30000.
        assertEquals(Decimal2.valueOf(300), Decimal2.valueOf(150).mul(Decimal2.valueOf(200)));
        // 100 + 100 exceeds the byte range, so the result is Int8.NIL.
        assertSame(Int8.NIL, Int8.valueOf((byte) 100).add(Int8.valueOf((byte) 100)));
        assertSame(Decimal2.NIL, Decimal2.valueOf(150).div(Decimal2.valueOf(0)));
    }

    @Test
    void mixedTypeFormulas() {
        // 2 + 1.50 gives Decimal2 3.50 (350), so the Int32 operand is taken into the decimal type.
        assertEquals(Decimal2.valueOf(350), Add.compute(Int32.valueOf(2), Decimal2.valueOf(150)));
        assertEquals(Decimal2.valueOf(750), Mul.compute(Decimal2.valueOf(250), Int32.valueOf(3)));
        // 7 / 2 in integers gives 3, and the result is Int64, the wider operand's type.
        assertEquals(Int64.valueOf(3), Div.compute(Int64.valueOf(7), Int32.valueOf(2)));
        // Adding an Int32 to a MonetaryItem yields MonetaryItem.NIL.
        assertSame(MonetaryItem.NIL, Add.compute(MonetaryItem.valueOf(1), Int32.valueOf(1)));
        // 5,000,000,000 times 2 is kept exactly in Int64.
        assertEquals(Int64.valueOf(10_000_000_000L), Mul.compute(Int64.valueOf(5_000_000_000L), Int32.valueOf(2)));
    }

    @Test
    void decimalTypesByScale() {
        // valueOf(12345, 3) picks Decimal3 for three fractional digits, so the value is 12.345.
        assertEquals(Decimal3.valueOf(12345), DecimalUtil.valueOf(12345, 3));
        assertEquals(26, DecimalUtil.getNumericDataTypes().size());
        // Scale 19 has no decimal type and throws.
        assertThrows(IllegalArgumentException.class, () -> DecimalUtil.getDecimalType(19));
    }

    @Test
    void distanceInPixelsAndPortRange() {
        // 2.54 cm is one inch, so at 96 pixels per inch it is 96 pixels.
        assertEquals(96, Distance.valueOf(Float64.valueOf(2.54), Distance.Unit.cm).toPixels(96));
        // 70000 lies above the TCP port range, so tryValueOf throws InvalidDataException.
        assertThrows(InvalidDataException.class, () -> URIPort.tryValueOf(70000));
        // Both false flags make the bounds exclusive, so 0 and 10 are rejected along with -5,
        // which lies outside.
        IntegerNumberValidatorHelper.Range open = new IntegerNumberValidatorHelper.Range(0, false, 10, false);
        assertFalse(open.isValid(0) || open.isValid(10) || open.isValid(-5));
    }

    @Test
    void arithmeticReachesEachTypesOwnHooks() {
        // Each type's own mul and div are exercised with 3 * 4 = 12 and 12 / 4 = 3, and the float
        // types with 2.5 and 3.
        assertEquals(Int8.valueOf((byte) 12), Int8.valueOf((byte) 3).mul(Int8.valueOf((byte) 4)));
        assertEquals(Int8.valueOf((byte) 3), Int8.valueOf((byte) 12).div(Int8.valueOf((byte) 4)));
        assertEquals(Int64.valueOf(12), Int64.valueOf(3).mul(Int64.valueOf(4)));
        assertEquals(Int64.valueOf(3), Int64.valueOf(12).div(Int64.valueOf(4)));
        assertEquals(MonetaryItem.valueOf(12), MonetaryItem.valueOf(3).mul(MonetaryItem.valueOf(4)));
        assertEquals(MonetaryItem.valueOf(3), MonetaryItem.valueOf(12).div(MonetaryItem.valueOf(4)));
        assertEquals(Float32.valueOf(5.5f), Float32.valueOf(2.5f).add(Float32.valueOf(3f)));
        assertEquals(Float32.valueOf(7.5f), Float32.valueOf(2.5f).mul(Float32.valueOf(3f)));
        assertEquals(Float32.valueOf(2.5f), Float32.valueOf(7.5f).div(Float32.valueOf(3f)));
        assertEquals(CurrencyConversionRate.valueOf(5.5), CurrencyConversionRate.valueOf(2.5).add(CurrencyConversionRate.valueOf(3)));
        assertEquals(CurrencyConversionRate.valueOf(7.5), CurrencyConversionRate.valueOf(2.5).mul(CurrencyConversionRate.valueOf(3)));
        assertEquals(CurrencyConversionRate.valueOf(2.5), CurrencyConversionRate.valueOf(7.5).div(CurrencyConversionRate.valueOf(3)));
    }

    @Test
    void monetaryItemSignRule() {
        // Two negatives give a positive product and quotient, and a mixed pair gives a negative.
        assertEquals(MonetaryItem.valueOf(12), MonetaryItem.valueOf(-3).mul(MonetaryItem.valueOf(-4)));
        assertEquals(MonetaryItem.valueOf(5), MonetaryItem.valueOf(-10).div(MonetaryItem.valueOf(-2)));
        assertEquals(MonetaryItem.valueOf(-12), MonetaryItem.valueOf(-3).mul(MonetaryItem.valueOf(4)));
        // Overflow returns NIL: MAX_VALUE * 2, MIN_VALUE / -1 (the result 2^63 has no long), and
        // 2^32 * 2^32 = 2^64.
        assertSame(MonetaryItem.NIL, MonetaryItem.valueOf(Long.MAX_VALUE).mul(MonetaryItem.valueOf(2)));
        assertSame(MonetaryItem.NIL, MonetaryItem.valueOf(Long.MIN_VALUE).div(MonetaryItem.valueOf(-1)));
        assertSame(MonetaryItem.NIL, MonetaryItem.valueOf(1L << 32).mul(MonetaryItem.valueOf(1L << 32)));
    }
}
