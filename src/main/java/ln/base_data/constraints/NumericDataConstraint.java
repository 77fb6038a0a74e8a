/*
 * Checks NumericData values against an optional lower and upper bound, each either inclusive or
 * exclusive, and replaces any value outside the range with its type's NIL. The same five settings
 * drive the JSON properties, the token string built by encodeContent and read back by decode,
 * equals, and the bracket notation shown to users. The constructor and decode both reject a range
 * with two NIL bounds unless the percent hint is set.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

import ln.base_data.DataType;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.DecimalData;
import ln.base_data.num.FloatData;
import ln.base_data.num.IntData;
import ln.base_data.num.NumericData;
import ln.base_data.other.Bool;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

/**
 * {@link NumericDataConstraint} implements a range of permissive values that can be applied to a {@link NumericData}
 * value. Each bound may be NIL (unbounded) and may be inclusive or exclusive; values outside the range are replaced
 * by the NIL value of their data type.
 *
 * @param <T> any type of {@link NumericData} value
 */
public class NumericDataConstraint<T extends NumericData<T>> extends AbstractDataConstraint<T>
		implements NaturalOrderedDataConstraint<T> {

    private static final long serialVersionUID = -7814480224836621533L;
    private static final UIText inclusiveLabel = UIText.DE("Inklusiv");
    private static final UIText exclusiveLabel = UIText.DE("Exklusiv");

    /**
     * A NIL bound means that side is not checked in accept and is left out of the range test
     * entirely.
     */
    @JsonProperty("min")
    private final T minValue;

    @JsonProperty("includeMin")
    private final boolean minInclusive;

    @JsonProperty("max")
    private final T maxValue;

    @JsonProperty("includeMax")
    private final boolean maxInclusive;

    @JsonProperty("showAsPercent")
    private final boolean showAsPercent;

    /**
     * The description is built before the NIL check, so it is created even when the arguments are
     * then rejected.
     */
    @JsonCreator
    public NumericDataConstraint(
            @JsonProperty("min") T minValue,
            @JsonProperty("includeMin") boolean minInclusive,
            @JsonProperty("max") T maxValue,
            @JsonProperty("includeMax") boolean maxInclusive,
            @JsonProperty("showAsPercent") boolean showAsPercent) {
        super(UIText.textDE("Wertebereich von '%1' (%2) bis '%3' (%4)")
                .param("%1", minValue)
                .param("%2", minInclusive ? inclusiveLabel : exclusiveLabel)
                .param("%3", maxValue)
                .param("%4", maxInclusive ? inclusiveLabel : exclusiveLabel)
                .build());

        // Both bounds NIL restricts nothing, so such a range is only allowed when it still carries
        // the percent display hint.
        if (minValue.isNIL() && maxValue.isNIL() && !showAsPercent) {
        	throw new IllegalArgumentException("both NIL and no render hint not allowed");
        }

        this.minValue = minValue;
        this.minInclusive = minInclusive;
        this.maxValue = maxValue;
        this.maxInclusive = maxInclusive;
        this.showAsPercent = showAsPercent;
    }

    /**
     * A NIL input passes through unchanged. Otherwise each non-NIL bound is tested with compareTo
     * and the first failed test returns the NIL of the input's own data type. Example: min 1
     * inclusive, max 10 exclusive; input 1 gives lowCompare 0, which passes; input 10 gives
     * highCompare 0, which fails "< 0" and returns NIL.
     */
    @Override
    public T accept(T data) {
    	if (data.isNIL()) return data;
        // check minimum
        if (!minValue.isNIL()) {
            int lowCompare = data.compareTo(minValue);
            if (minInclusive) {
                if (!(lowCompare >= 0)) return data.getDataType().NIL();
            } else {
                if (!(lowCompare > 0)) return data.getDataType().NIL();
            }
        }

        // check maximum
        if (!maxValue.isNIL()) {
            int highCompare = data.compareTo(maxValue);
            if (maxInclusive) {
                if (!(highCompare <= 0)) return data.getDataType().NIL();
            } else {
                if (!(highCompare < 0)) return data.getDataType().NIL();
            }
        }

        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NumericDataConstraint<?> that = (NumericDataConstraint<?>) o;

        if (!minValue.equals(that.minValue)) return false;
        if (minInclusive != that.minInclusive) return false;
        if (!maxValue.equals(that.maxValue)) return false;
        if (maxInclusive != that.maxInclusive) return false;
        return showAsPercent == that.showAsPercent;
    }

    /**
     * showAsPercent is not mixed in, but objects that are equal under equals still get equal
     * hashes because it only adds a field to the comparison.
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

    public boolean isShowAsPercent() {
        return showAsPercent;
    }

    /**
     * Prints the type name, then the range in interval notation, where an outward bracket marks an
     * exclusive bound. Example: min 0 inclusive, max 100 exclusive gives " [0..100[" after the
     * name. When both bounds are NIL, only the name is returned.
     */
    @Override
    public Text getConstraintNotation(DataType<T> type, DataFormatContext context) {
        StringBuilder dti = minValue.isNIL() && maxValue.isNIL() ?
                getDataTypeName(type, context) : getDataTypeName(type, context, minValue, maxValue);
        if (!minValue.isNIL() || !maxValue.isNIL()) {
            dti.append(minInclusive ? " [" : " ]");
            dti.append(formatValue(minValue, context))
                    .append("..").append(formatValue(maxValue, context));
            dti.append(maxInclusive ? "]" : "[");
        }
        return Text.valueOf(dti);
    }

    /**
     * Each constraint class in these files returns its own id (600, 604, 605, 608).
     */
    @Override
    int typeId() {
        return 608;
    }

    /**
     * The token order is minInclusive, min, maxInclusive, max, showAsPercent; decode reads the
     * tokens by these positions, so both must change together.
     */
    @Override
    String encodeContent() {
        return TokenEncodings.encodeTokens(new String[]{
                Bool.valueOf(minInclusive).encode(),
                minValue.encodeObject(),
                Bool.valueOf(maxInclusive).encode(),
                maxValue.encodeObject(),
                Bool.valueOf(showAsPercent).encode()
        });
    }

    /**
     * Reads exactly five tokens. It repeats the constructor's both-NIL rule so that a bad string
     * fails as a DecodingException rather than an IllegalArgumentException.
     */
    static NumericDataConstraint decode(String encoded) throws DecodingException {
        String[] tokens = TokenEncodings.decodeTokens(encoded, 5);
        boolean mi = Bool.TYPE.decode(tokens[0]).booleanValue();
        NumericData dataMin = Encodings.decodeThrowIllegalStateException(tokens[1], NumericData.class);
        boolean ma = Bool.TYPE.decode(tokens[2]).booleanValue();
        NumericData dataMax = Encodings.decodeThrowIllegalStateException(tokens[3], NumericData.class);
        boolean sp = Bool.TYPE.decode(tokens[4]).booleanValue();
        if (dataMin.isNIL() && dataMax.isNIL() && !sp) {
            throw DecodingException.notDecodable(encoded);
        }
        return new NumericDataConstraint(dataMin, mi, dataMax, ma, sp);
    }

    /**
     * Formats with Locale.UK so the decimal separator is always a dot, whatever the context. Only
     * types not matched here use the context's formatting.
     */
    private String formatValue(NumericData value, DataFormatContext context) {
        if (value instanceof DecimalData) {
            DecimalData dec = (DecimalData) value;
            // Decimals are held as a scaled integer. Example: internal value 12345 with 2 decimal
            // places gives 123.45, printed as "123.45".
            double d = (dec.internalValue()) / Math.pow(10.0, dec.getDecimalPlaces());
            return String.format(Locale.UK, "%." + dec.getDecimalPlaces() + "f", d);
        }
        if (value instanceof FloatData) {
            // %f always prints six decimals. Example: 2.5 becomes "2.500000", which is stripped to
            // "2.5", and 3.0 becomes "3".
            return stripTrailingZeros(String.format(Locale.UK, "%f", value.doubleValue()));
        }
        if (value instanceof IntData) {
            return String.format(Locale.UK, "%d", ((IntData) value).longValue());
        }
        return value.format(context).stringValue();
    }

    /**
     * The dot check keeps whole numbers such as "100" from losing their zeros and becoming "1".
     * The regex removes trailing zeros, and the dot as well when nothing but zeros follows it.
     */
    private String stripTrailingZeros(String str) {
        if (!str.contains(".")) return str;
        return str.replaceAll("\\.?0*$", "");
    }
}
