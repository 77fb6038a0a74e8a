/*
 * Wraps a 32-bit int as an immutable integer data value, with NIL for a missing value, a cache of
 * small values and a binary stream form. A nested Type builds values from longs, decodes streams
 * and maps them to a JDBC integer column. Arithmetic widens to long and returns NIL when a result
 * falls outside the int range, while fromLong throws InvalidDataException instead. The static
 * block must run after CACHE is allocated, and the later valueOf calls in it rely on the loop
 * having filled the cache.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.Nullable;

public final class Int32 extends LongData<Int32> {

	private static final long serialVersionUID = 7086543058131439002L;

	public static final Int32 NIL = new Int32();

	public static final Type TYPE = new Type();

	/**
	 * Slot i + 1 holds the value i for i from -1 to 1000, so slot 0 holds -1 and slot 1001 holds
	 * 1000.
	 */
	private static final Int32[] CACHE = new Int32[1002];

	public static final Int32 ZERO;

	public static final Int32 ONE;
	public static final Int32 TWO;
	public static final Int32 THREE;
	public static final Int32 FOUR;
	public static final Int32 FIVE;
	public static final Int32 SIX;
	public static final Int32 SEVEN;
	public static final Int32 EIGHT;
	public static final Int32 NINE;

	public static final Int32 NEGATIVE_ONE;

	static {
		for (int i = -1; i < 1001; i++) {
			CACHE[i + 1] = new Int32(i);
		}
		// ZERO is built directly, so it is a different object from the cached 0 that valueOf(0)
		// returns.
		ZERO = new Int32(0);
		ONE = valueOf(1);
		TWO = valueOf(2);
		THREE = valueOf(3);
		FOUR = valueOf(4);
		FIVE = valueOf(5);
		SIX = valueOf(6);
		SEVEN = valueOf(7);
		EIGHT = valueOf(8);
		NINE = valueOf(9);
		// valueOf does not read slot 0, so NEGATIVE_ONE is a new instance rather than the cached
		// -1.
		NEGATIVE_ONE = valueOf(-1);
	}

	/** The value. */
	@JsonProperty("value")
	private final int value;

	public static Int32 valueOf(int value) {
		// Only 0 to 1000 come from the cache; for example valueOf(5) reads CACHE[6], while -1 and
		// 1001 create new instances.
		if (value > -1 && value <= 1000)
			return CACHE[value + 1];
		return new Int32(value);
	}

	@JsonCreator
	private static Int32 fromJson(@JsonProperty("value") @Nullable Integer value) {
		return value == null ? NIL : valueOf(value.intValue());
	}

	/** Default initialization constructor. */
	private Int32() {
		super(NIL_INSTANCE);
		this.value = 0;
	}

	private Int32(final int value) {
		super();
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	@Override
	public long longValue() {
		return value;
	}

	@Override
	public NumericDataType<Int32> getDataType() {
		return TYPE;
	}

	@Override
	Int32 negateValue() {
		// Integer.MIN_VALUE has no positive int counterpart, so negating it returns NIL.
		if (longValue() == Integer.MIN_VALUE)
			return NIL;
		else
			return Int32.valueOf(-1 * value);
	}

	@Override
	Int32 addValue(Int32 other) {
		// Widening to long keeps the true sum; for example 2,000,000,000 + 2,000,000,000 =
		// 4,000,000,000 exceeds Integer.MAX_VALUE and returns NIL.
		final long result = (long) value
				+ (long) other.value;
		if (result < Integer.MIN_VALUE || result > Integer.MAX_VALUE)
			return NIL;
		else
			return Int32.valueOf((int) result);
	}

	@Override
	Int32 multiplyValue(Int32 other) {
		final long result = (long) value
				* (long) other.value;
		if (result < Integer.MIN_VALUE || result > Integer.MAX_VALUE)
			return NIL;
		else
			return Int32.valueOf((int) result);
	}

	@Override
	Int32 divideValue(Int32 other) {
		// Only Integer.MIN_VALUE / -1 = 2,147,483,648 leaves the range; a zero divisor throws
		// ArithmeticException.
		final long result = (long) value
				/ (long) other.value;
		if (result < Integer.MIN_VALUE || result > Integer.MAX_VALUE)
			return NIL;
		else
			return Int32.valueOf((int) result);
	}

	@Override
	protected void streamToNotNIL(final OutputStream output)
			throws IOException {
		// Writes only the int; Type.decodeNotNIL reads it back with readNextInt and ignores the
		// header byte.
		HessianCompression.writeInt(output, value);
	}

	public static final class Type extends LongData.LongDataFactory<Int32> implements
			JDBCCapableDataType<Int32> {

		/** default instantiation constructor of this class. */
		private Type() {
			super(202, Int32.NIL);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Ganzzahl (Int)");
		}

		@Override
		public Int32 zero() {
			return Int32.ZERO;
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.INT_16;
		}

		@Override
		Int32 fromLong(long value) throws InvalidDataException {
			if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
				throw InvalidDataException.illegalArguments(Long.valueOf(value));
			else
				return Int32.valueOf((int) value);
		}

		@Override
		public String getDataTypeIdentifier() {
			return "Integer";
		}

		@Override
		public JDBCType createJDBCType(DataConstraint<Int32> constraint,
				JDBCTypeFactory factory) throws InvalidDataException {
			return factory.newInteger();
		}

		@Override
		protected final Int32 decodeNotNIL(InputStream input, byte header)
				throws IOException {
			return Int32.valueOf(HessianCompression.readNextInt(input));
		}
	}
}
