/*
 * Wraps a 16-bit short as an immutable integer data value, with NIL for a missing value and a
 * nested Type that builds values from longs and maps them to a JDBC short column. Arithmetic is
 * done in int, and any result outside the short range comes back as NIL instead of wrapping or
 * throwing, while the Type's fromLong throws InvalidDataException for out-of-range input.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.Nullable;

public final class Int16 extends LongData<Int16> {

	private static final long serialVersionUID = -655461253202244648L;

	public static final Int16 NIL = new Int16();

	public static final Type TYPE = new Type();

	/** The value. */
	@JsonProperty("value")
	private final short value;

	/**
	 * No caching: every call, including Type.zero(), makes a new instance, so two calls with the
	 * same value give different objects.
	 */
	public static Int16 valueOf(short value) {
		return new Int16(value);
	}

	@JsonCreator
	private static Int16 fromJson(@JsonProperty("value") @Nullable Short value) {
		return value == null ? NIL : valueOf(value.shortValue());
	}

	/** Default initialization constructor. */
	private Int16() {
		super(NIL_INSTANCE);
		this.value = 0;
	}

	private Int16(final short value) {
		super();
		this.value = value;
	}

	public short shortValue() {
		return value;
	}

	@Override
	public long longValue() {
		return value;
	}

	@Override
	public NumericDataType<Int16> getDataType() {
		return TYPE;
	}

	@Override
	Int16 negateValue() {
		// -(-32768) is 32768, which a short cannot hold, so the minimum value negates to NIL.
		if (longValue() == Short.MIN_VALUE)
			return NIL;
		else
			return Int16.valueOf((short) (-1 * value));
	}

	@Override
	Int16 addValue(Int16 other) {
		// Short operands promote to int, so the sum itself cannot overflow; for example 30000 +
		// 10000 = 40000 exceeds 32767 and returns NIL.
		final int result = value + other.value;
		if (result < Short.MIN_VALUE || result > Short.MAX_VALUE)
			return NIL;
		else
			return Int16.valueOf((short) result);
	}

	@Override
	Int16 multiplyValue(Int16 other) {
		// 200 * 200 = 40000 also leaves the short range and returns NIL.
		final int result = value * other.value;
		if (result < Short.MIN_VALUE || result > Short.MAX_VALUE)
			return NIL;
		else
			return Int16.valueOf((short) result);
	}

	@Override
	Int16 divideValue(Int16 other) {
		// Only -32768 / -1 = 32768 leaves the range; a zero divisor throws ArithmeticException
		// from integer division.
		final int result = value / other.value;
		if (result < Short.MIN_VALUE || result > Short.MAX_VALUE)
			return NIL;
		else
			return Int16.valueOf((short) result);
	}

	public static final class Type extends LongData.LongDataFactory<Int16> implements
			JDBCCapableDataType<Int16> {

		/** default instantiation constructor of this class. */
		private Type() {
			super(201, Int16.NIL);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Ganzzahl (Short)");
		}

		@Override
		public Int16 zero() {
			return Int16.valueOf((short) 0);
		}

		@Override
		public String getDataTypeIdentifier() {
			return "Short";
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.SHORT_16;
		}

		@Override
		Int16 fromLong(long value) throws InvalidDataException {
			if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
				throw InvalidDataException.illegalArguments(Long.valueOf(value));
			else
				return Int16.valueOf((short) value);
		}

		@Override
		public JDBCType createJDBCType(DataConstraint<Int16> constraint,
				JDBCTypeFactory factory) throws InvalidDataException {
			return factory.newShort();
		}

	}
}
