/*
 * Holds a double together with display settings (minimum and maximum fractional digits, and
 * whether zero is shown) as an immutable data value, with a nested Type that decodes, encodes and
 * converts it. Decoding, numeric conversion, non-null JSON and arithmetic all build their results
 * through the four-argument valueOf, which checks the digit bounds and returns shared instances
 * for common zeros, the infinities and NaN. Arithmetic keeps the receiver's settings and ignores
 * the operand's. The binary decoder reads a double followed by the three settings, and the string
 * form is four tokens in that same order.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractDataType;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Bool;
import ln.base_data.other.Symbol;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.Nullable;

public final class FormattedFloat64 extends
		AbstractFloatData<FormattedFloat64> {

	private static final long serialVersionUID = -4822700000072360066L;

	private static final int DEFAULT_MIN_DIGITS = 0;

	private static final int DEFAULT_MAX_DIGITS = 15;

	private static final boolean DEFAULT_SHOW_ZERO = true;

	private static final boolean NO_ZERO_FLAG = false;

	/**
	 * Upper bound for both digit settings; valueOf rejects either one above it, while 15 is only
	 * the default maximum.
	 */
	private static final int MAX_DIGITS_LIMIT = 18;

	public static final FormattedFloat64 NIL = new FormattedFloat64();

	public static final FormattedFloat64 ZERO = new FormattedFloat64(0.0,
			DEFAULT_MIN_DIGITS, DEFAULT_MAX_DIGITS, DEFAULT_SHOW_ZERO);

	/**
	 * Used for a zero that should not be displayed; valueOf returns it only for showZero false
	 * with both digit settings 0.
	 */
	public static final FormattedFloat64 ZERO_NOT_SHOW = new FormattedFloat64(
			0.0, 0, 0, NO_ZERO_FLAG);

	/**
	 * The infinities and NaN are shared with settings 0, 0 and showZero true, so any settings
	 * passed in for these values are not kept.
	 */
	public static final FormattedFloat64 NOT_A_NUMBER = new FormattedFloat64(
			Double.NaN, 0, 0, DEFAULT_SHOW_ZERO);

	public static final FormattedFloat64 NEGATIVE_INFINITY = new FormattedFloat64(
			Double.NEGATIVE_INFINITY, 0, 0, DEFAULT_SHOW_ZERO);

	public static final FormattedFloat64 POSITIVE_INFINITY = new FormattedFloat64(
			Double.POSITIVE_INFINITY, 0, 0, DEFAULT_SHOW_ZERO);

	public static final Type TYPE = new Type();

	/** The value. */
	@JsonProperty("value")
	private final double value;

	/** minDigitsToShow. */
	@JsonProperty("minFractionalDigitsToShow")
	private final int minFractionalDigitsToShow;

	/** maxDigitsToShow. */
	@JsonProperty("maxFractionalDigitsToShow")
	private final int maxFractionalDigitsToShow;

	@JsonProperty("showZero")
	private final boolean showZero;

	/**
	 * A null or absent value maps to NIL; otherwise the settings go through valueOf, so
	 * out-of-range digit counts in JSON raise IllegalArgumentException.
	 */
	@JsonCreator
	private static FormattedFloat64 fromJson(@JsonProperty("value") @Nullable Double value,
			@JsonProperty("minFractionalDigitsToShow") int minFractionalDigitsToShow,
			@JsonProperty("maxFractionalDigitsToShow") int maxFractionalDigitsToShow,
			@JsonProperty("showZero") boolean showZero) {
		return value == null ? NIL : valueOf(value.doubleValue(),
				minFractionalDigitsToShow, maxFractionalDigitsToShow,
				showZero);
	}

	/**
	 * Gets an instance of this class with max fractional digits 15.
	 * 
	 * @return An instance holding the given value and format.
	 */
	public static FormattedFloat64 valueOf(final double value,
			final int minFractionalDigitsToShow,
			final boolean showZero) {
		// Fills in the default maximum of 15, so a minimum above 15 fails the min <= max check in
		// the delegate; for example valueOf(1.5, 16, true) throws.
		return valueOf(value, minFractionalDigitsToShow, DEFAULT_MAX_DIGITS,
				showZero);
	}

	/**
	 * Returns the shared instance for the infinities and NaN, and for zero
	 * with the shared instance's format, otherwise a new instance.
	 * 
	 * @return An instance holding the given value and format.
	 */
	public static FormattedFloat64 valueOf(final double value,
			final int minFractionalDigitsToShow, final int maxFractionalDigitsToShow,
			final boolean showZero) {
		// These checks run before any special value is recognized, so even NaN with a negative
		// digit count throws; each setting must lie in 0..18, with min not above max.
		if (minFractionalDigitsToShow < 0 || maxFractionalDigitsToShow < 0)
			throw new IllegalArgumentException(
					"digitsToShow  should not be < 0");
		if (maxFractionalDigitsToShow > MAX_DIGITS_LIMIT)
			throw new IllegalArgumentException(
					"maxDigitsToShow should not be >" + MAX_DIGITS_LIMIT);
		if (minFractionalDigitsToShow > MAX_DIGITS_LIMIT)
			throw new IllegalArgumentException(
					"minDigitsToShow should not be >" + MAX_DIGITS_LIMIT);
		if (minFractionalDigitsToShow > maxFractionalDigitsToShow)
			throw new IllegalArgumentException(
					"minDigitsToShow should be <= maxDigitsToShow");
		// -0.0 also passes this test and is stored as 0.0. Only the exact default settings share
		// ZERO, and only 0, 0 with showZero false shares ZERO_NOT_SHOW; 0.0 with 2, 4, true gets a
		// new instance.
		if (value == 0) {
			if (showZero && minFractionalDigitsToShow == DEFAULT_MIN_DIGITS
					&& maxFractionalDigitsToShow == DEFAULT_MAX_DIGITS) {
				return ZERO;
			} else if (!showZero && minFractionalDigitsToShow == 0
					&& maxFractionalDigitsToShow == 0) {
				return ZERO_NOT_SHOW;
			}
			return new FormattedFloat64(0.0, minFractionalDigitsToShow,
					maxFractionalDigitsToShow, showZero);
		} else if (value == Double.NEGATIVE_INFINITY)
			return NEGATIVE_INFINITY;
		else if (value == Double.POSITIVE_INFINITY)
			return POSITIVE_INFINITY;
		else if (Double.isNaN(value))
			return NOT_A_NUMBER;
		else
			return new FormattedFloat64(value, minFractionalDigitsToShow,
					maxFractionalDigitsToShow, showZero);
	}

	/** Default initialization constructor. */
	private FormattedFloat64() {
		super(NIL_INSTANCE);
		this.value = 0.0D;
		this.minFractionalDigitsToShow = DEFAULT_MIN_DIGITS;
		this.maxFractionalDigitsToShow = DEFAULT_MAX_DIGITS;
		this.showZero = DEFAULT_SHOW_ZERO;
	}

	private FormattedFloat64(final double value,
			final int minFractionalDigitsToShow, final int maxFractionalDigitsToShow,
			final boolean showZero) {
		super();
		this.value = value;
		this.minFractionalDigitsToShow = minFractionalDigitsToShow;
		this.maxFractionalDigitsToShow = maxFractionalDigitsToShow;
		this.showZero = showZero;
	}

	/**
	 * Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, unlike ==; the settings count
	 * too, so 1.0 with min 2 and 1.0 with min 3 are not equal.
	 */
	@Override
	protected boolean equalsNotNIL(FormattedFloat64 other) {
		if (Double.compare(other.value, value) != 0)
			return false;
		if (minFractionalDigitsToShow != other.minFractionalDigitsToShow)
			return false;
		if (maxFractionalDigitsToShow != other.maxFractionalDigitsToShow)
			return false;
		return showZero == other.showZero;
	}

	public int getMinFractionalDigitsToShow() {
		return minFractionalDigitsToShow;
	}

	public int getMaxFractionalDigitsToShow() {
		return maxFractionalDigitsToShow;
	}

	@JsonIgnore
	public boolean isShowZero() {
		return showZero;
	}

	@Override
	public NumberType getNumberType() {
		if (Double.isNaN(value))
			return NumberType.NOT_A_NUMBER;
		else if (value == Double.NEGATIVE_INFINITY
				|| value == Double.POSITIVE_INFINITY)
			return NumberType.INFINITY;
		else
			return NumberType.FINITE_NUMBER;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public NumericDataType<FormattedFloat64> getDataType() {
		return TYPE;
	}

	@Override
	FormattedFloat64 negateValue() {
		// The result carries this instance's settings unless it is NaN or an infinity, which
		// valueOf replaces with the shared constant holding 0, 0 and true.
		return FormattedFloat64.valueOf(-1 * value, minFractionalDigitsToShow,
				maxFractionalDigitsToShow, showZero);
	}

	@Override
	FormattedFloat64 addValue(FormattedFloat64 other) {
		// The operand's settings are dropped: 1.5 with min 2, max 4 plus 2.0 with the defaults
		// gives 3.5 with min 2, max 4.
		return FormattedFloat64.valueOf(value + other.doubleValue(),
				minFractionalDigitsToShow, maxFractionalDigitsToShow, showZero);
	}

	@Override
	FormattedFloat64 multiplyValue(FormattedFloat64 other) {
		return FormattedFloat64.valueOf(value * other.doubleValue(),
				minFractionalDigitsToShow, maxFractionalDigitsToShow, showZero);
	}

	@Override
	FormattedFloat64 divideValue(FormattedFloat64 other) {
		// Dividing by zero gives an infinity or NaN, so the result is the shared constant with
		// settings 0, 0 and true, not this instance's settings.
		return FormattedFloat64.valueOf(value / other.doubleValue(),
				minFractionalDigitsToShow, maxFractionalDigitsToShow, showZero);
	}

	@Override
	FormatableNumber toFormatableNumber() {
		return FormatableNumber.valueOf(value, minFractionalDigitsToShow,
				maxFractionalDigitsToShow, showZero);
	}

	@Override
	protected void streamToNotNIL(final OutputStream output)
			throws IOException {
		// The settings follow whatever the superclass writes; Type.decodeNotNIL reads a double and
		// then min, max and the T/F flag in exactly this order, so the two must change together.
		super.streamToNotNIL(output);
		HessianCompression.writeInt(output, getMinFractionalDigitsToShow());
		HessianCompression.writeInt(output, getMaxFractionalDigitsToShow());
		HessianCompression.writeChar(output, isShowZero() ? 'T' : 'F');
	}

	public static final class Type extends
			AbstractDataType<FormattedFloat64> implements
			NumericDataType<FormattedFloat64> {

		/** default instantiation constructor of this class. */
		protected Type() {
			super(208, FormattedFloat64.NIL,
					ParameterCategory.NUMBER);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Formatierbare Fließkommazahl (Double)");
		}

		@Override
		public FormattedFloat64 zero() {
			return FormattedFloat64.ZERO;
		}

		@Override
		public String getDataTypeIdentifier() {
			return "Formattable Double";
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.DOUBLE2_16;
		}

		@Override
		protected FormattedFloat64 decodeNotNIL(InputStream input, byte header)
				throws IOException, InvalidDataException {
			// The header byte is not used. Fields are read in the order streamToNotNIL writes
			// them, and any character other than 'T' reads as false. valueOf re-checks the bounds,
			// so out-of-range counts throw IllegalArgumentException.
			double value = HessianCompression.readNextDouble(input);
			int minDigitsToShow = HessianCompression.readNextInt(input);
			int maxDigitsToShow = HessianCompression.readNextInt(input);
			boolean showZero = HessianCompression.readChar(input) == 'T';
			return FormattedFloat64.valueOf(value, minDigitsToShow,
					maxDigitsToShow, showZero);
		}

		@Override
		protected FormattedFloat64 convertNotNIL(Data data)
				throws InvalidDataException {
			// Any numeric data, integer or float, converts through its double value with the
			// default settings; for example Int32 7 becomes 7.0 with min 0, max 15 and showZero
			// true. Other data falls back to the base conversion.
			if (data instanceof NumericData<?>)
				return ofValue(((NumericData<?>) data).doubleValue());
			else
				return super.convertNotNIL(data);
		}

		private FormattedFloat64 ofValue(double value) {
			return FormattedFloat64.valueOf(value, DEFAULT_MIN_DIGITS,
					DEFAULT_MAX_DIGITS, DEFAULT_SHOW_ZERO);
		}

		@Override
		protected FormattedFloat64 decodeNotNIL(String code)
				throws DecodingException {
			// Asks for four tokens in the order encodeNotNIL writes them (value, min, max,
			// showZero), each decoded by the matching single-value type.
			String[] tokens = TokenEncodings.decodeTokens(code, 4);
			double value = Float64.TYPE.decode(tokens[0]).doubleValue();
			int minDigitsToShow = Int32.TYPE.decode(tokens[1])
					.intValue();
			int maxDigitsToShow = Int32.TYPE.decode(tokens[2])
					.intValue();
			boolean showZero = Bool.TYPE.decode(tokens[3])
					.booleanValue();
			return FormattedFloat64.valueOf(value, minDigitsToShow,
					maxDigitsToShow, showZero);
		}

		@Override
		protected String encodeNotNIL(FormattedFloat64 object) {
			// Each token comes from the single-value type's own encode, so the value uses
			// Float64's text form; NaN, an infinity or zero decode back to the same shared
			// instance.
			return TokenEncodings.encodeTokens(new String[] {
					Float64.valueOf(object.doubleValue()).encode(),
					Int32.valueOf(object.getMinFractionalDigitsToShow())
							.encode(),
					Int32.valueOf(object.getMaxFractionalDigitsToShow())
							.encode(),
					Bool.valueOf(object.isShowZero()).encode() });
		}
	}
}
