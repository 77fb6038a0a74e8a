/*
 * Wraps a primitive long as immutable numeric data, with a shared NIL instance for an absent value
 * and a nested Type that serves as its factory and JDBC mapping. The package-private arithmetic
 * hooks work on the raw longs and return NIL where their checks find that the exact result would
 * not fit in 64 bits. JSON reads and writes the single "value" property, and a null value
 * deserializes to NIL.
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

public final class Int64 extends LongData<Int64> {

    private static final long serialVersionUID = -7457423648178210229L;

    /**
     * NIL must stay declared before TYPE: static fields initialize in textual order, and the Type
     * constructor passes Int64.NIL on, which would still be null if TYPE came first.
     */
    public static final Int64 NIL = new Int64();

    public static final Type TYPE = new Type();

    public static final Int64 ZERO = Int64.valueOf(0L);

    /**
     * Builds a fresh instance on each call; there is no cache.
     */
    public static Int64 valueOf(long value) {
        return new Int64(value);
    }

    @JsonCreator
    private static Int64 ofNullable(@JsonProperty("value") @Nullable Long value) {
        return value == null ? NIL : valueOf(value);
    }

    private Int64(long value) {
        this.value = value;
    }

    private Int64() {
        super(NIL_INSTANCE);
        this.value = 0L;
    }

    @JsonProperty("value")
    private final long value;

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public NumericData.NumericDataType<Int64> getDataType() {
        return TYPE;
    }

    @Override
    Int64 negateValue() {
        // Long.MIN_VALUE has no positive counterpart, and -1L * MIN_VALUE wraps back to MIN_VALUE.
        if (longValue() == Long.MIN_VALUE) {
            return NIL;
        }
        return valueOf(-1L * value);
    }

    @Override
    Int64 addValue(Int64 summand) {
        long result = value + summand.value;
        // overflow check
        if (result > 0 && value < 0 && summand.value < 0) {
            return NIL;
        }
        if (result < 0 && value > 0 && summand.value > 0) {
            return NIL;
        }
        return valueOf(result);
    }

    @Override
    Int64 multiplyValue(Int64 factor) {
        // overflow check
        double doubleValue = doubleValue() * factor.doubleValue();
        // The product of the double approximations rejects results clearly outside the long range
        // before the exact multiplication, e.g. 2^32 * 2^32 = 2^64 as a double exceeds MAX_VALUE
        // and yields NIL.
        if (doubleValue > Long.MAX_VALUE || doubleValue < Long.MIN_VALUE) {
            return NIL;
        }
        long result = value * factor.value;
        // The remaining tests compare the sign of the wrapped long product with the sign the
        // operands imply; zero from two non-zero factors also counts as wrapped.
        if (result > 0 && value < 0 && factor.value > 0) {
            return NIL;
        }
        if (result > 0 && value > 0 && factor.value < 0) {
            return NIL;
        }
        if (result < 0 && value < 0 && factor.value < 0) {
            return NIL;
        }
        if (result < 0 && value > 0 && factor.value > 0) {
            return NIL;
        }
        if (result == 0 && value != 0 && factor.value != 0) {
            return NIL;
        }
        return valueOf(result);
    }

    @Override
    Int64 divideValue(Int64 divisor) {
        // MIN_VALUE / -1 would be 2^63, which Java wraps to MIN_VALUE; a zero divisor reaches the
        // long division, which throws ArithmeticException.
        if (value == Long.MIN_VALUE && divisor.value == -1) {
            return NIL;
        }
        return valueOf(value / divisor.value);
    }

    public static final class Type extends LongData.LongDataFactory<Int64> implements JDBCCapableDataType<Int64> {

        private Type() {
            super(203, Int64.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Ganzzahl (Long)");
        }

        @Override
        public Int64 zero() {
            return Int64.ZERO;
        }

        @Override
        public String getDataTypeIdentifier() {
            return "Long";
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.LONG_16;
        }

        @Override
        Int64 fromLong(long value) {
            return Int64.valueOf(value);
        }

        @Override
        public JDBCType createJDBCType(DataConstraint<Int64> constraint, JDBCTypeFactory typeFactory) throws InvalidDataException {
            return typeFactory.newLong();
        }
    }

}
