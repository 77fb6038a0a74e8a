/*
 * Wraps a signed byte as immutable numeric data, and valueOf hands out one preallocated instance
 * per byte value, so equal values from it share an object. Arithmetic widens both bytes to int,
 * where no byte sum, product or quotient can overflow, and returns NIL when the int result falls
 * outside the byte range. Type converts a long only when it fits a byte, and JSON maps the "value"
 * property, with null giving NIL.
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

public final class Int8 extends LongData<Int8> {

    private static final long serialVersionUID = -5812556529506437815L;

    /**
     * NIL and TYPE are built before the CACHE array further down is filled, so neither
     * construction may call valueOf.
     */
    public static final Int8 NIL = new Int8();

    public static final Type TYPE = new Type();

    @JsonProperty("value")
    private final byte value;

    @JsonCreator
    private static Int8 ofNullable(@JsonProperty("value") @Nullable Byte value) {
        return value == null ? NIL : valueOf(value);
    }

    public static Int8 valueOf(byte value) {
        return CACHE[value - Byte.MIN_VALUE];
    }

    private Int8() {
        super(NIL_INSTANCE);
        this.value = 0;
    }

    private Int8(byte value) {
        this.value = value;
    }

    public byte byteValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public NumericData.NumericDataType<Int8> getDataType() {
        return TYPE;
    }

    @Override
    Int8 negateValue() {
        // -(-128) is 128, which the byte cast would wrap back to -128.
        if (value == Byte.MIN_VALUE) {
            return NIL;
        }
        return valueOf((byte) (value * -1));
    }

    @Override
    Int8 addValue(Int8 augend) {
        int result = value + augend.value;

        // The int sum of two bytes lies in -256..254 and is exact; e.g. 100 + 100 = 200 exceeds
        // 127 and gives NIL.
        if (result < Byte.MIN_VALUE || result > Byte.MAX_VALUE) {
            return NIL;
        }

        return valueOf((byte) result);
    }

    @Override
    Int8 multiplyValue(Int8 multiplicand) {
        int result = value * multiplicand.value;
        // Byte products range from -16256 to 16384, so the int is exact; e.g. -128 * -1 = 128
        // gives NIL.
        if (result < Byte.MIN_VALUE || result > Byte.MAX_VALUE) {
            return NIL;
        }
        return valueOf((byte) result);
    }

    @Override
    Int8 divideValue(Int8 d) {
        // Only -128 / -1 = 128 leaves the byte range; a zero divisor makes the int division throw
        // ArithmeticException.
        int result = value / d.value;
        if (result < Byte.MIN_VALUE || result > Byte.MAX_VALUE) {
            return NIL;
        }
        return valueOf((byte) result);
    }

    public static final class Type extends LongData.LongDataFactory<Int8> implements JDBCCapableDataType<Int8> {

        private Type() {
            super(200, Int8.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Ganzzahl (Byte)");
        }

        @Override
        public Int8 zero() {
            return Int8.valueOf((byte) 0);
        }

        @Override
        public String getDataTypeIdentifier() {
            return "Byte";
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.BYTE_16;
        }

        @Override
        Int8 fromLong(long value) throws InvalidDataException {
            // Out-of-range longs are rejected rather than truncated, e.g. 200 throws while -5
            // returns the cached instance.
            if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
                throw InvalidDataException.illegalArguments(value);
            }
            return Int8.valueOf((byte) value);
        }

        @Override
        public JDBCType createJDBCType(DataConstraint<Int8> constraint, JDBCTypeFactory typeFactory) throws InvalidDataException {
            return typeFactory.newByte();
        }

    }

    // one cached instance per byte value, indexed by value + 128
    static final Int8[] CACHE = new Int8[256];

    static  {
        for( int i = 0; i < CACHE.length; i++) {
            CACHE[i] = new Int8((byte) (i - 128));
        }

    }

}
