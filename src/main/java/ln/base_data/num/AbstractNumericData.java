/*
 * Shared arithmetic, formatting and parsing for numeric data. The public operations negate, add,
 * mul and div handle NIL operands first and then take shortcuts for zero and one, tested with
 * doubleValue. Only after that do they delegate to the abstract negateValue, addValue,
 * multiplyValue and divideValue implemented by subclasses. Formatting and plain encoding both go
 * through toFormatableNumber. The nested data type parses locale text through a DataFormatContext
 * and decodes plain strings by trying a finite-number parser, then positive infinity, negative
 * infinity and NaN parsers. The resulting parse result always goes to the subclass's
 * fromParseResult.
 */
package ln.base_data.num;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.ParameterCategory;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;

/**
 * Immutable numeric data class.
 *
 * @param <T> type of numeric data
 */
@SuppressWarnings("unchecked")
abstract class AbstractNumericData<T extends NumericData<T>>
        extends AbstractNaturalOrderedData<T>
        implements NumericData<T>
{
    private static final long serialVersionUID = -56734624749207024L;

    AbstractNumericData() {
        super();
    }

    AbstractNumericData(AbstractData.ValueType valueType) {
        super(valueType);
    }

    AbstractNumericData(AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(validationStrategy);
    }

    @Override
    public final Data.TextOrientation getTextOrientation() {
        return Data.TextOrientation.RIGHT;
    }

    @Override
    public final T negate() {
        // NIL propagates: negating NIL gives the type's NIL.
        if (isNIL()) {
            return getDataType().NIL();
        }
        // Zero returns the same instance. Because -0.0 == 0 is true in Java, a floating zero keeps
        // its sign here.
        if (doubleValue() == 0) {
            return (T) this; // nothing to do
        }
        return negateValue();
    }

    @Override
    public final T add(T other) {
        // A NIL operand on either side makes the result NIL.
        if (isNIL() || other.isNIL()) {
            return getDataType().NIL();
        }
        // Zero shortcuts return an existing instance without calling addValue, so the subclass
        // never sees a zero operand.
        if (other.doubleValue() == 0) {
            return (T) this;
        }
        if (doubleValue() == 0) {
            return other;
        }
        return addValue(other);
    }

    @Override
    public final T mul(T other) {
        if (isNIL() || other.isNIL()) {
            return getDataType().NIL();
        }
        final double otherValue = other.doubleValue();
        final double thisValue = doubleValue();
        // If other is zero the product is zero, and if this is one the product equals other;
        // either way other is returned as is. Example: 1 * 7 returns the 7 instance.
        if (otherValue == 0 || thisValue == 1) {
            return other;
        }
        if (thisValue == 0 || otherValue == 1) {
            return (T) this;
        }
        return multiplyValue(other);
    }

    @Override
    public final T div(T other) {
        if (isNIL() || other.isNIL()) {
            return getDataType().NIL();
        }
        final double otherValue = other.doubleValue();
        final double thisValue = doubleValue();

        // Division by zero yields NIL rather than an exception or an infinite value.
        if (otherValue == 0) {
            return getDataType().NIL();
        }
        // x / 1 and 0 / x both return this instance unchanged.
        if (otherValue == 1 || thisValue == 0) {
            return (T) this;
        }
        return divideValue(other);
    }

    @Override
    public final int comparePrecisionTo(NumericData o) {
        // The result is the difference of the two types' positions in PrecisionOrder.ORDER, so its
        // sign tells which type comes later in that order.
        return PrecisionOrder.ORDER.indexOf(getDataType())
                - PrecisionOrder.ORDER.indexOf(o.getDataType());
    }

    @Override
    public final int compareDoubleValueTo(NumericData o) {
        return CompareUtil.compare(doubleValue(), o.doubleValue());
    }

    @Override
    protected final Text formatNotNIL(DataFormatContext context) {
        return context.format(toFormatableNumber());
    }

    abstract T negateValue();
    abstract T addValue(T n);
    abstract T multiplyValue(T n);
    abstract T divideValue(T number);
    abstract FormatableNumber toFormatableNumber();

    /*************************************************************************/

    /**
     * Abstract super class for number data type implementation.
     *
     * @param <T> type of NumericData
     */
    abstract static class AbstractNumericDataType<T extends AbstractNumericData<T>>
            extends AbstractDataType<T> implements JDBCCapableDataType<T>, NumericDataType<T>
    {
        AbstractNumericDataType(int id, T NIL) {
            super(id, NIL, ParameterCategory.NUMBER);
        }

        @Override
        protected final T parseNotNIL(CharSequence chars, DataFormatContext context)
                throws InvalidDataException
        {
            // The context decides the locale-specific syntax. A DecodingException from the
            // subclass is reported as InvalidDataException.notParsable with the original
            // characters.
            NumberParserResult res = context.parseNumber(chars);
            try {
                return fromParseResult(res);
            }
            catch (DecodingException e) {
                throw InvalidDataException.notParsable(chars);
            }
        }

        @Override
        protected final String encodeNotNIL(T data) {
            // Encodes with NumberFormats.PLAIN and no DataFormatContext, so the encoded string
            // does not depend on a context.
            return NumberFormats.PLAIN.format(data.toFormatableNumber()).stringValue();
        }

        @Override
        protected final T decodeNotNIL(String s)
                throws DecodingException, InvalidDataException
        {
            // Blank or whitespace-only strings decode to NIL instead of failing.
            if (s.trim().isEmpty()) {
                return NIL();
            }
            return fromParseResult(parseNumberResult(s));
        }

        private NumberParserResult parseNumberResult(String s) throws InvalidDataException {
            try {
                // The finite parser is tried first; its InvalidDataException only means the
                // special-value parsers get a turn.
                return NumberParsers.FINITE_NUMBER_PLAIN.parse(s);
            }
            catch (InvalidDataException e) {
                // continue below
            }
            return parseSpecialNumber(s);
        }

        /**
         * Tries positive infinity, then negative infinity, then NaN. If none matches, the NaN
         * parser's exception propagates to the caller.
         */
        private NumberParserResult parseSpecialNumber(String s) throws InvalidDataException {
            try {
                return NumberParsers.DECODE_POSITIVE_INFINITY.parse(s);
            }
            catch (InvalidDataException e) {
                // continue below
            }
            try {
                return NumberParsers.DECODE_NEGATIVE_INFINITY.parse(s);
            }
            catch (InvalidDataException e) {
                // continue below
            }
            return NumberParsers.DECODE_NOT_A_NUMBER.parse(s);
        }

        /**
         * Create a result from parsed number.
         * @param r parsed number
         * @return instance
         * @throws DecodingException if the result cannot be obtained.
         * @throws InvalidDataException if the parsed value is not valid.
         */
        abstract T fromParseResult(NumberParserResult r) throws DecodingException, InvalidDataException;
    }
}
