/*
 * Wraps a single double as an immutable data value, with a shared NIL and shared constants for
 * zero, the two infinities and NaN, plus a nested Type that builds and decodes values and maps
 * them to a JDBC double column. Instances other than the declared constants come from valueOf,
 * either directly or through the JSON creator and the Type's fromString and fromDouble, so those
 * special values collapse onto their shared instances. Negation, addition, multiplication and
 * division compute in plain double arithmetic and send the result back through valueOf.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.InvalidDataException;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.Nullable;

public final class Float64 extends AbstractFloatData<Float64> {

	private static final long serialVersionUID = -4822700423472362066L;

	/**
	 * Built with NIL_INSTANCE so it stands for the missing value; it holds 0.0 but is a different
	 * object from ZERO.
	 */
	public static final Float64 NIL = new Float64();

	public static final Float64 ZERO = new Float64(0.0);

	/**
	 * These are made with the constructor, not valueOf, so valueOf(1) returns a new instance
	 * rather than ONE.
	 */
	public static final Float64 ONE = new Float64(1);
	public static final Float64 TWO = new Float64(2);
	public static final Float64 THREE = new Float64(3);
	public static final Float64 FOUR = new Float64(4);
	public static final Float64 FIVE = new Float64(5);
	public static final Float64 SIX = new Float64(6);
	public static final Float64 SEVEN = new Float64(7);
	public static final Float64 EIGHT = new Float64(8);
	public static final Float64 NINE = new Float64(9);

	public static final Float64 NEGATIVE_ONE = new Float64(-1);

	public static final Float64 NOT_A_NUMBER = new Float64(Double.NaN);

	public static final Float64 NEGATIVE_INFINITY = new Float64(
			Double.NEGATIVE_INFINITY);

	public static final Float64 POSITIVE_INFINITY = new Float64(
			Double.POSITIVE_INFINITY);

	/**
	 * Declared after NIL because the Type constructor receives Float64.NIL, which must already be
	 * set when this initializer runs.
	 */
	public static final Type TYPE = new Type();

	/** The value. */
	@JsonProperty("value")
	private final double value;

	/**
	 * A JSON null or absent value maps to NIL instead of a zero; any other number goes through
	 * valueOf.
	 */
	@JsonCreator
	private static Float64 fromJson(@JsonProperty("value") @Nullable Double value) {
		return value == null ? NIL : valueOf(value.doubleValue());
	}

	/**
	 * Returns the shared instance for zero, the infinities and NaN, otherwise
	 * a new instance.
	 * 
	 * @return An instance holding the given value.
	 */
	public static Float64 valueOf(final double value) {
		// -0.0 == 0 holds in Java, so negative zero also maps to ZERO and loses its sign;
		// valueOf(-0.0) and valueOf(0.0) return the same object.
		if (value == 0 || value == -0.0)
			return ZERO;
		else if (value == Double.NEGATIVE_INFINITY)
			return NEGATIVE_INFINITY;
		else if (value == Double.POSITIVE_INFINITY)
			return POSITIVE_INFINITY;
		else if (Double.isNaN(value))
			return NOT_A_NUMBER;
		else
			return new Float64(value);
	}

	/** Default initialization constructor. */
	private Float64() {
		super(NIL_INSTANCE);
		this.value = 0.0D;
	}

	private Float64(final double value) {
		super();
		this.value = value;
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
	public NumericDataType<Float64> getDataType() {
		return TYPE;
	}

	@Override
	Float64 negateValue() {
		// Going through valueOf keeps the shared instances: negating ZERO gives ZERO again, not a
		// -0.0 value, and negating POSITIVE_INFINITY gives NEGATIVE_INFINITY.
		return Float64.valueOf(-1 * value);
	}

	@Override
	Float64 addValue(Float64 other) {
		return Float64.valueOf(value + other.doubleValue());
	}

	@Override
	Float64 multiplyValue(Float64 other) {
		return Float64.valueOf(value * other.doubleValue());
	}

	@Override
	Float64 divideValue(Float64 other) {
		// Division by zero does not throw: 1.0 / 0.0 gives Infinity, returned as
		// POSITIVE_INFINITY, and 0.0 / 0.0 gives NaN, returned as NOT_A_NUMBER.
		return Float64.valueOf(value / other.doubleValue());
	}

	@Override
	FormatableNumber toFormatableNumber() {
		return FormatableNumber.valueOf(value);
	}

	public static final class Type extends AbstractFloatData.AbstractFloatDataType<Float64> {

		/** default instantiation constructor of this class. */
		private Type() {
			super(207, Float64.NIL);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Fließkommazahl (Double)");
		}

		@Override
		public Float64 zero() {
			return Float64.ZERO;
		}

		@Override
		public String getDataTypeIdentifier() {
			return "Double";
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.DOUBLE2_16;
		}

		@Override
		Float64 fromString(String value) throws DecodingException {
			// A DecodingException from DecimalEncodings propagates unchanged; a decoded value is
			// normalized through valueOf like any other.
			return Float64.valueOf(DecimalEncodings.decodeDouble(value));
		}

		@Override
		Float64 fromDouble(double value) {
			return Float64.valueOf(value);
		}

		@Override
		public JDBCType createJDBCType(DataConstraint<Float64> constraint,
				JDBCTypeFactory factory) throws InvalidDataException {
			// The constraint is not consulted, so every Float64 column is requested from the
			// factory as a plain double.
			return factory.newDouble();
		}
	}
}
