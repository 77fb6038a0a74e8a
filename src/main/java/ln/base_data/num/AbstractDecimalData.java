/*
 * Holds fixed-point decimal numbers as a single long: the value multiplied by ten to the power of
 * the data type's decimal places. The concrete subclass supplies the data type, and the data type
 * fixes the number of places. Equality, ordering, hashing, negation and addition work directly on
 * that scaled long. Multiplication and division go through doubles and are rounded back to the
 * scale. The nested data type builds instances from parse results, other numeric data, binary
 * streams and doubles, and every one of these paths ends in fromScaledLong.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.HessianCompression;
import ln.base_util.MathUtil;

/**
 * Number implementation of long value and parameterized set of decimal places.
 */
abstract class AbstractDecimalData<T extends AbstractDecimalData<T>> extends AbstractNumericData<T>
                                                                     implements DecimalData<T>
{
    private static final long serialVersionUID = -176137736127859212L;

    /**
     * JSON carries the scaled long, not the decimal value, so 12.34 in a two-place type is
     * serialized as 1234.
     */
    @JsonProperty("internalValue")
    private final long scaledValue;

    /**
     * Builds the NIL instance by passing NIL_INSTANCE to the superclass; the final field still
     * needs a value, so it gets zero.
     */
    AbstractDecimalData() {
        super(NIL_INSTANCE);
        scaledValue = 0;
    }

    /**
     * Unchecked constructor: the range is only asserted, so with assertions disabled an
     * out-of-range value is stored unchanged. Callers must check the range themselves.
     */
    AbstractDecimalData(long value) {
        assert isInRange(value);
        scaledValue = value;
    }

    /**
     * Validating constructor: throws InvalidDataException for any scaled value outside
     * DecimalData.MIN_VALUE..MAX_VALUE, both bounds included.
     */
    AbstractDecimalData(
            long scaledValue,
            AbstractData.ValidationStrategy validationStrategy)
            throws InvalidDataException
    {
        super(validationStrategy);
        if (!isInRange(scaledValue)) {
            throw InvalidDataException.illegalArguments(scaledValue);
        }
        this.scaledValue = scaledValue;
    }

    private static boolean isInRange(long scaledValue) {
        return scaledValue >= DecimalData.MIN_VALUE && scaledValue <= DecimalData.MAX_VALUE;
    }

    @Override
    public  final NumberType getNumberType() {
        return NumberType.FINITE_NUMBER;
    }

    @Override
    public final long internalValue() {
        return scaledValue;
    }

    @Override
    public final double doubleValue()  {
        // Example: scaledValue 1234 with two decimal places gives 1234 / 100.0 = 12.34. The result
        // is a double, so it may not match the decimal exactly.
        return scaledValue / MathUtil.pow(10.0, getDecimalPlaces());
    }

    @Override
    @JsonIgnore
    public abstract AbstractDecimalDataType<T> getDataType();

    @Override
    @JsonIgnore
    public final int getDecimalPlaces() {
        return getDataType().decimalPlaces;
    }

    @Override
    protected final int compareNaturalToNotNIL(T other) {
        // Compares raw scaled longs, so the result is only meaningful when both operands have the
        // same number of decimal places, which the shared type T implies.
        return CompareUtil.compare(scaledValue, other.internalValue());
    }

    @Override
    protected final int hashCodeNotNIL() {
        return EqualsAndHashCodeUtil.toHashCode(scaledValue);
    }

    @Override
    protected final boolean equalsNotNIL(T other) {
        return scaledValue == other.internalValue();
    }

    @Override
    final T negateValue() {
        return getDataType().fromScaledLong(-1 * scaledValue);
    }

    @Override
    final T addValue(T n) {
        // The long sum can wrap around, so the range test alone is not enough and the sign checks
        // below are needed.
        final long scaledSum = scaledValue + n.internalValue();
        // Returns NIL rather than throwing. This happens when the sum is out of range, or when two
        // negatives give a positive sum or two positives a negative one, which is how a wrapped
        // long shows up.
        if (    scaledSum < DecimalData.MIN_VALUE
            ||  scaledSum > DecimalData.MAX_VALUE
            || (scaledSum > 0    && scaledValue < 0 && n.internalValue() < 0)
            || (scaledSum < 0    && scaledValue > 0 && n.internalValue() > 0))
        {
            return getDataType().NIL();
        }
        return getDataType().fromScaledLong(scaledSum);
    }

    @Override
    final T multiplyValue(T n) {
        // this is an approximate solution only
        return getDataType().fromDouble(doubleValue() * n.doubleValue());
    }

    @Override
    final T divideValue(T number) {
        // this is an approximate solution only
        return getDataType().fromDouble(doubleValue() / number.doubleValue());
    }

    @Override
    final FormatableNumber toFormatableNumber() {
        return FormatableNumber.valueOf(internalValue(), getDecimalPlaces());
    }

    @Override
    protected byte getVersionOfBinaryRepresentation() {
        // Version 2 means the payload is the scaled long written below; decodeNotNIL reads a
        // double only when flags is 1.
        return 2;
    }

    @Override
    protected void streamToNotNIL(OutputStream out) throws IOException {
        HessianCompression.writeLong(out, scaledValue);
    }

    /*************************************************************************/

    abstract static class AbstractDecimalDataType<T extends AbstractDecimalData<T>>
            extends AbstractNumericDataType<T>
            implements DecimalDataType<T>, JDBCCapableDataType<T>
    {
        /**
         * Digits after the decimal point for every value of this type; the scale factor is
         * 10^decimalPlaces.
         */
        private final int decimalPlaces;

        AbstractDecimalDataType(int id, T NIL, int decimalPlaces) {
            super(id, NIL);
            this.decimalPlaces = decimalPlaces;
        }

        @Override
        public UIName getUIName() {
            // German display name with the number of decimal places substituted for %1.
            return UIName.nameDE("Dezimal (%1)").param("%1", decimalPlaces).build();
        }

        @Override
        public final JDBCType createJDBCType(
                DataConstraint<T> notNullConstraint, JDBCTypeFactory typeFactory)
                throws InvalidDataException
        {
            return typeFactory.newDecimalType(decimalPlaces);
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.DECIMAL_16;
        }

        @Override
        final T fromParseResult(NumberParserResult r)
                throws DecodingException
        {
            // Accepts only finite results with no exponent and at most decimalPlaces fractional
            // digits. Extra digits are rejected, not rounded: "1.234" fails in a two-place type.
            if (r.isFiniteNumber()) {
                if (r.getExponentPart().length() != 0) {
                    throw DecodingException.notDecodable(r.getTextToParse());
                }
                final int fractionalDigits = r.getFractionalPart().length();
                if (fractionalDigits > decimalPlaces) {
                    throw DecodingException.notDecodable(r.getTextToParse());
                }
                // Joins the sign, integer digits and fraction digits, then pads zeros up to the
                // scale. Example: "12.5" with two places becomes "1250", which gives scaled value
                // 1250.
                CharBuffer buffer = new CharBuffer();
                if (r.isNegative()) {
                    buffer.append('-');
                }
                buffer.append(r.getIntegerPart());
                buffer.append(r.getFractionalPart());
                for (int i = fractionalDigits; i < decimalPlaces; i++){
                    buffer.append('0');
                }
                final long scaledLong = DecimalEncodings.decodeDecimalLong(buffer);
                // The digit string can decode to a long beyond the decimal range, so the bounds
                // are checked again before building the value.
                if (scaledLong < DecimalData.MIN_VALUE || scaledLong > DecimalData.MAX_VALUE) {
                    throw DecodingException.notDecodable(r.getTextToParse());
                }
                return fromScaledLong(scaledLong);
            }
            throw DecodingException.notDecodable(r.getTextToParse());
        }

        @Override
        protected final T convertNotNIL(Data other) throws InvalidDataException {
            if (other instanceof NumericData) {
                // Converts through the other value's double, so large or long-fraction values can
                // lose precision. Out-of-range results throw InvalidDataException from
                // toScaledLong.
                return fromScaledLong(toScaledLong(((NumericData)other).doubleValue()));
            }
            throw InvalidDataException.notConvertable(other);
        }

        @Override
        public T zero() {
            return fromScaledLong(0);
        }

        @Override
        public String getDataTypeIdentifier() {
            return "Decimal";
        }

        @Override
        public int getDecimalPlaces() {
            return decimalPlaces;
        }

        @Override
        protected final T decodeNotNIL(InputStream in, byte flags) throws IOException {
            // version 1 of the binary representation stored a double
            if (flags == 1) {
                return fromDouble(HessianCompression.readNextDouble(in));
            }
            return fromScaledLong(HessianCompression.readNextLong(in));
        }

        abstract T fromScaledLong(long scaledLong);

        /**
         * Used by multiplication, division and the version-1 decoder. It turns the out-of-range
         * InvalidDataException into NIL instead of passing it on.
         */
        private T fromDouble(double dbl) {
            try {
                    return fromScaledLong(toScaledLong(dbl));
            }
            catch (InvalidDataException e) {
                // fall back to NIL
            }
            return NIL();
        }

        private long toScaledLong(double dbl)
            throws InvalidDataException
        {
            // Example: 3.14159 in a two-place type is multiplied to 314.159 and then rounded by
            // MathUtil.round before the range check.
            final long res = MathUtil.round(dbl * MathUtil.pow(10.0, decimalPlaces));
            if (res < DecimalData.MIN_VALUE || res > DecimalData.MAX_VALUE) {
                throw InvalidDataException.illegalArguments(dbl);
            }
            return res;
        }
    }
}
