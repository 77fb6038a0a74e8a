/*
 * Base for floating-point numeric data whose value comes from the subclass's doubleValue.
 * Ordering, equality and hashing all go through that double, and the binary form is a
 * Hessian-compressed double. The nested data type rebuilds values from other numeric data, parse
 * results and streams. It hands the actual construction to the subclass's fromDouble and
 * fromString.
 */
package ln.base_data.num;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.text.CharBuffer;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.HessianCompression;

/**
 * Immutable float number class.
 *
 * @param <T> type of float data
 */
abstract class AbstractFloatData<T extends FloatData<T>>
            extends AbstractNumericData<T>
            implements FloatData<T>
{
    private static final long serialVersionUID = 1464876488547334561L;

    AbstractFloatData(AbstractData.ValueType valueType) {
        super(valueType);
    }

    AbstractFloatData() {
        super();
    }

    @Override
    protected void streamToNotNIL(OutputStream out) throws IOException {
        // Always writes a double, whatever narrower value the subclass holds; decodeNotNIL reads
        // it back through fromDouble.
        HessianCompression.writeDouble(out, doubleValue());
    }

    @Override
    protected final int compareNaturalToNotNIL(FloatData other) {
        return CompareUtil.compare(doubleValue(), other.doubleValue());
    }

    @Override
    protected final boolean equalsNotNIL(FloatData other) {
        // Equality is defined by the ordering, so equals and compareNaturalTo agree on whatever
        // CompareUtil.compare treats as equal doubles.
        return compareNaturalToNotNIL(other) == 0;
    }

    @Override
    protected final int hashCodeNotNIL() {
        return EqualsAndHashCodeUtil.toHashCode(doubleValue());
    }

    /*************************************************************************/

    /**
     * Abstract super class for float number data type implementation.
     *
     * @param <T> type of NumericData
     */
    abstract static class AbstractFloatDataType<T extends AbstractFloatData<T>>
            extends AbstractNumericDataType<T>
            implements JDBCCapableDataType<T>
    {
        AbstractFloatDataType(int id, T NIL) {
            super(id, NIL);
        }

        @Override
        protected final T convertNotNIL(Data other)
                throws InvalidDataException
        {
            if (other instanceof NumericData) {
                // Takes the double value of any numeric data, so decimal or integer sources are
                // converted approximately.
                return fromDouble(((NumericData) other).doubleValue());
            }
            throw InvalidDataException.notConvertable(other);
        }

        @Override
        final T fromParseResult(NumberParserResult r) throws DecodingException {
            // Rebuilds the parsed parts into one string for fromString: "Infinity", "NaN", or
            // digits with an optional '.' fraction and 'E' exponent. Example: negative, integer
            // "1", fraction "5", exponent "3" gives "-1.5E3".
            CharBuffer buffer = new CharBuffer();
            if (r.isNegative()) {
                buffer.append('-');
            }
            if (r.numberType == NumberType.INFINITY) {
                buffer.append("Infinity");
            }
            else if (r.numberType == NumberType.NOT_A_NUMBER) {
                buffer.append("NaN");
            }
            else {
                buffer.append(r.getIntegerPart());
                if (r.getFractionalPart().length() > 0) {
                    buffer.append('.');
                    buffer.append(r.getFractionalPart());
                }
                if (r.getExponentPart().length() > 0) {
                    buffer.append('E');
                    buffer.append(r.getExponentPart());
                }
            }
            return fromString(buffer.toString());
        }

        abstract T fromDouble(double d) throws InvalidDataException;
        abstract T fromString(String s) throws DecodingException;

        @Override
        protected final T decodeNotNIL(InputStream in, byte flags) throws IOException, InvalidDataException {
            // The flags byte is ignored; the stream always holds a double here.
            return fromDouble(HessianCompression.readNextDouble(in));
        }
    }
}
