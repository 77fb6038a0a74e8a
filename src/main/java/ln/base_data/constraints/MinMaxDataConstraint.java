/*
 * Restricts naturally ordered values to a range whose lower and upper bounds may each be inclusive
 * or exclusive, with a NIL bound leaving that side open. accept turns out-of-range input into the
 * type's NIL, and the getters expose the bounds through NaturalOrderedDataConstraint.
 * getConstraintNotation shows the bounds in interval notation. encodeContent writes four tokens
 * that decode and decodeAny read back in the same order, and decodeAny may build a
 * NumericDataConstraint for plain numeric bounds.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.NaturalOrderedData;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.DecimalData;
import ln.base_data.num.FloatData;
import ln.base_data.num.IntData;
import ln.base_data.num.MonetaryItem;
import ln.base_data.num.NumericData;
import ln.base_data.other.Bool;
import ln.base_data.text.Text;
import ln.base_data.time.TimeData;
import ln.base_data.time.TimeStampData;
import ln.base_data.time.point.Date;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

public final class MinMaxDataConstraint<T extends NaturalOrderedData<T>> extends AbstractDataConstraint<T> implements NaturalOrderedDataConstraint<T> {

    private static final long serialVersionUID = -3136326924691232246L;

    /**
     * Labels placed into the constructor's description to show whether each bound is included.
     */
    private static final UIText inclusiveText = UIText.DE("Inklusiv");
    private static final UIText exclusiveText = UIText.DE("Exklusiv");

    @JsonProperty("min")
    private final T minValue;

    @JsonProperty("includeMin")
    private final boolean minInclusive;

    @JsonProperty("max")
    private final T maxValue;

    @JsonProperty("includeMax")
    private final boolean maxInclusive;

    @JsonCreator
    public MinMaxDataConstraint(@JsonProperty("min") @NotNull T minValue, @JsonProperty("includeMin") boolean minInclusive,
                                @JsonProperty("max") @NotNull T maxValue, @JsonProperty("includeMax") boolean maxInclusive) {
        super(UIText.textDE("Wertebereich von '%1' (%2) bis '%3' (%4)")
                .param("%1", minValue).param("%2", minInclusive ? inclusiveText : exclusiveText)
                .param("%3", maxValue).param("%4", maxInclusive ? inclusiveText : exclusiveText)
                .build()
        );
        // At least one side must be bounded, and both decoders check the same rule again.
        if (minValue.isNIL() && maxValue.isNIL()) {
            throw new IllegalArgumentException("both NIL not allowed");
        }
        this.minValue = minValue;
        this.minInclusive = minInclusive;
        this.maxValue = maxValue;
        this.maxInclusive = maxInclusive;
    }

    /**
     * Checks the lower bound and then the upper bound. Input that passes is returned unchanged,
     * and input that fails becomes the data type's NIL. With min 1 inclusive and max 10 exclusive,
     * 1 and 9 pass, while 0 and 10 become NIL.
     */
    @Override
    public T accept(T data) {
        // NIL input is never rejected, so an absent value stays absent.
        if (data.isNIL()) {
            return data;
        }
        if (!minValue.isNIL()) {
            int compare = data.compareTo(minValue);
            if (minInclusive) {
                if (compare < 0) {
                    return data.getDataType().NIL();
                }
            } else {
                if (compare <= 0) {
                    return data.getDataType().NIL();
                }
            }
        }
        if (!maxValue.isNIL()) {
            int compare = data.compareTo(maxValue);
            if (maxInclusive) {
                // An inclusive upper bound settles the result here, while the exclusive branch
                // falls through to the final return.
                if (compare <= 0) {
                    return data;
                } else {
                    return data.getDataType().NIL();
                }
            } else {
                if (compare >= 0) {
                    return data.getDataType().NIL();
                }
            }
        }
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MinMaxDataConstraint<?> that = (MinMaxDataConstraint<?>) o;
        return minValue.equals(that.minValue) && minInclusive == that.minInclusive && maxValue.equals(that.maxValue) && maxInclusive == that.maxInclusive;
    }

    /**
     * Combines the same four fields that equals compares, so equal constraints get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = minValue.hashCode();
        result = 31 * result + (minInclusive ? 1 : 0);
        result = 31 * result + maxValue.hashCode();
        result = 31 * result + (maxInclusive ? 1 : 0);
        return result;
    }

    @NotNull
    @Override
    public T getMin() {
        return minValue;
    }

    @NotNull
    @Override
    public T getMax() {
        return maxValue;
    }

    @Override
    public boolean includeMin() {
        return minInclusive;
    }

    @Override
    public boolean includeMax() {
        return maxInclusive;
    }

    @Override
    public Text getConstraintNotation(DataType<T> type, DataFormatContext context) {
        // Appends interval notation to the type name, such as " [1..10[" for an inclusive minimum
        // and an exclusive maximum. A bracket that faces away from its value marks that end as
        // excluded.
        return Text.valueOf(
                getDataTypeName(type, context, minValue, maxValue)
                        .append(minInclusive ? " [" : " ]")
                        .append(formatValue(minValue, context)).append("..").append(formatValue(maxValue, context))
                        .append(maxInclusive ? "]" : "[")
        );
    }

    @Override
    int typeId() {
        return 607;
    }

    @Override
    String encodeContent() {
        // The token order is minInclusive, min, maxInclusive, max. Both decoders read the tokens
        // by index, so changing this order breaks existing encodings.
        return TokenEncodings.encodeTokens(new String[]{
                Bool.valueOf(minInclusive).encode(),
                minValue.encodeObject(),
                Bool.valueOf(maxInclusive).encode(),
                maxValue.encodeObject()
        });
    }

    static MinMaxDataConstraint<?> decode(String data) throws DecodingException {
        // Splits the data into the four tokens written by encodeContent.
        String[] tokens = TokenEncodings.decodeTokens(data, 4);
        boolean minInclusive = Bool.TYPE.decode(tokens[0]).booleanValue();
        NaturalOrderedData minValue = Encodings.decodeThrowIllegalStateException(tokens[1], NaturalOrderedData.class);
        boolean maxInclusive = Bool.TYPE.decode(tokens[2]).booleanValue();
        NaturalOrderedData maxValue = Encodings.decodeThrowIllegalStateException(tokens[3], NaturalOrderedData.class);

        // If both bounds are NIL, the input is reported as a decoding failure instead of reaching
        // the constructor's IllegalArgumentException.
        if (minValue.isNIL() && maxValue.isNIL()) {
            throw DecodingException.notDecodable(data);
        }
        return new MinMaxDataConstraint(minValue, minInclusive, maxValue, maxInclusive);
    }

    // Non-monetary numeric bounds are decoded as a NumericDataConstraint.
    static AbstractDataConstraint decodeAny(String data) throws DecodingException {
        String[] tokens = TokenEncodings.decodeTokens(data, 4);
        boolean minInclusive = Bool.TYPE.decode(tokens[0]).booleanValue();
        NaturalOrderedData minValue = Encodings.decodeThrowIllegalStateException(tokens[1], NaturalOrderedData.class);
        boolean maxInclusive = Bool.TYPE.decode(tokens[2]).booleanValue();
        NaturalOrderedData maxValue = Encodings.decodeThrowIllegalStateException(tokens[3], NaturalOrderedData.class);

        if (minValue.isNIL() && maxValue.isNIL()) {
            throw DecodingException.notDecodable(data);
        }

        // The choice depends only on the minimum's type, and the maximum is cast to NumericData as
        // well.
        if (minValue instanceof NumericData && !(minValue instanceof MonetaryItem)) {
            return new NumericDataConstraint<>(
                    (NumericData) minValue,
                    minInclusive,
                    (NumericData) maxValue,
                    maxInclusive,
                    false
            );
        }

        return new MinMaxDataConstraint(minValue, minInclusive, maxValue, maxInclusive);
    }

    /**
     * Formats the listed types directly instead of through the context. Locale.UK keeps a dot as
     * the decimal separator, and the first matching instanceof check decides the format.
     */
    private String formatValue(Data data, DataFormatContext context) {
        if (data instanceof DecimalData) {
            DecimalData decimal = (DecimalData) data;
            // Scales the stored integer by the number of decimal places, so internalValue 12345
            // with 2 places gives 123.45, printed with exactly 2 decimals.
            double value = decimal.internalValue() / Math.pow(10, decimal.getDecimalPlaces());
            return String.format(Locale.UK, "%." + decimal.getDecimalPlaces() + "f", value);
        }

        if (data instanceof FloatData) {
            // %f always prints six decimals, so 2.5 becomes 2.500000 and is then trimmed back to
            // 2.5.
            return trimZeros(String.format(Locale.UK, "%f", ((FloatData) data).doubleValue()));
        }

        if (data instanceof IntData) {
            return String.format(Locale.UK, "%d", ((IntData) data).longValue());
        }

        if (data instanceof TimeStampData) {
            TimeStampData ts = (TimeStampData) data;
            return String.format("%4d-%02d-%02d %02d:%02d:%02d", ts.getYear(), ts.getMonth(), ts.getDay(), ts.getHours(), ts.getMinutes(), ts.getSeconds());
        }

        if (data instanceof Date) {
            Date ts = (Date) data;
            return String.format("%4d-%02d-%02d", ts.getYear(), ts.getMonth(), ts.getDay());
        }

        if (data instanceof TimeData) {
            TimeData ts = (TimeData) data;
            return String.format("%02d:%02d:%02d", ts.getHours(), ts.getMinutes(), ts.getSeconds());
        }

        // Types not listed above use the context's own formatting.
        return data.format(context).stringValue();
    }

    private String trimZeros(String number) {
        // Without this check the regex would strip trailing zeros from a whole number, turning 100
        // into 1.
        if (!number.contains(".")) {
            return number;
        }
        // Removes trailing zeros and then a leftover dot, so 3.000000 becomes 3 and 2.500000
        // becomes 2.5.
        return number.replaceAll("\\.?0*$", "");
    }

}
