/*
 * Wraps a float as numeric data. valueOf maps zeros, both infinities and NaN to shared constants,
 * so arithmetic results built through it reuse those instances. NIL is a separate empty marker.
 * The nested Type builds values from doubles and strings, rejects finite doubles beyond float
 * range, and maps the type to a database float column.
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

public final class Float32 extends AbstractFloatData<Float32> {

    private static final long serialVersionUID = -4253460269201239188L;

    public static final Float32 NIL = new Float32();
    public static final Float32.Type TYPE = new Float32.Type();
    /**
     * ZERO and the three special constants use the constructor directly. valueOf would return
     * these very fields, which are still null while statics initialize in order.
     */
    public static final Float32 ZERO = new Float32(0);
    public static final Float32 ONE = Float32.valueOf(1);
    public static final Float32 TWO = Float32.valueOf(2);
    public static final Float32 THREE = Float32.valueOf(3);
    public static final Float32 FOUR = Float32.valueOf(4);
    public static final Float32 FIVE = Float32.valueOf(5);
    public static final Float32 SIX = Float32.valueOf(6);
    public static final Float32 SEVEN = Float32.valueOf(7);
    public static final Float32 EIGHT = Float32.valueOf(8);
    public static final Float32 NINE = Float32.valueOf(9);

    public static final Float32 NOT_A_NUMBER = new Float32(Float.NaN);
    public static final Float32 NEGATIVE_INFINITY = new Float32(Float.NEGATIVE_INFINITY);
    public static final Float32 POSITIVE_INFINITY = new Float32(Float.POSITIVE_INFINITY);

    public static Float32 valueOf(float value) {

        // Comparison is numeric, so -0f also matches and negative zero becomes ZERO, losing its
        // sign.
        if (value == -0f || value == +0f) {
            return ZERO;
        }
        if (value == Float.NEGATIVE_INFINITY) {
            return NEGATIVE_INFINITY;
        }
        if (value == Float.POSITIVE_INFINITY) {
            return POSITIVE_INFINITY;
        }
        // NaN never equals itself, so it needs isNaN rather than ==.
        if (Float.isNaN(value)) {
            return NOT_A_NUMBER;
        }

        // Other finite values are not cached; each call creates a new instance.
        return new Float32(value);
    }

    @JsonCreator
    private static Float32 fromJson(
            @JsonProperty("value") @Nullable Float value) {
        // Null or absent JSON gives NIL. Any other number goes through valueOf and is
        // canonicalized.
        return value == null ? NIL : valueOf(value);
    }

    @JsonProperty("value")
    private final float value;

    private Float32() {
        super(NIL_INSTANCE);
        // The NIL marker needs a value for the final field; 0 is only a placeholder.
        value = 0;
    }

    private Float32(float value) {
        this.value = value;
    }

    @Override
    public NumberType getNumberType() {
        if (Float.isNaN(value)) {
            return NumberType.NOT_A_NUMBER;
        }
        if (value == Float.NEGATIVE_INFINITY || value == Float.POSITIVE_INFINITY) {
            return NumberType.INFINITY;
        }
        return NumberType.FINITE_NUMBER;
    }

    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public NumericData.NumericDataType<Float32> getDataType() {
        return TYPE;
    }

    @Override
    Float32 negateValue() {
        return Float32.valueOf(-value);
    }

    @Override
    Float32 addValue(Float32 operand) {
        return Float32.valueOf(value + operand.floatValue());
    }

    @Override
    Float32 multiplyValue(Float32 operand) {
        return Float32.valueOf(value * operand.floatValue());
    }

    /**
     * Division by zero follows float rules and is canonicalized. For example, 1f / 0f returns
     * POSITIVE_INFINITY, and 0f / 0f returns NOT_A_NUMBER.
     */
    @Override
    Float32 divideValue(Float32 operand) {
        return Float32.valueOf(value / operand.floatValue());
    }

    @Override
    FormatableNumber toFormatableNumber() {
        return FormatableNumber.valueOf(value);
    }

    public static final class Type extends AbstractFloatData.AbstractFloatDataType<Float32> {

        private Type() {
            // Reads Float32.NIL, which is already set because NIL is declared before TYPE.
            super(206, Float32.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Fließkommazahl (Float)");
        }

        @Override
        public Float32 zero() {
            return Float32.ZERO;
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.FLOAT_16;
        }

        @Override
        Float32 fromDouble(double value) throws InvalidDataException {
            // NaN, infinities and finite values with magnitude up to Float.MAX_VALUE are accepted.
            // For example, 1e39 is finite but too large and throws. 1e-50 passes and narrows to
            // 0f, which returns ZERO.
            if (!Double.isFinite(value) || Math.abs(value) <= Float.MAX_VALUE) {
                return Float32.valueOf((float)value);
            }
            throw InvalidDataException.illegalArguments(value);
        }

        @Override
        public String getDataTypeIdentifier() {
            return "Float";
        }

        @Override
        Float32 fromString(String valueText) throws DecodingException {
            // Text is parsed by DecimalEncodings.decodeFloat, then canonicalized through valueOf.
            return Float32.valueOf(DecimalEncodings.decodeFloat(valueText));
        }

        @Override
        public JDBCType createJDBCType(DataConstraint<Float32> constraint,
                JDBCTypeFactory factory) throws InvalidDataException {
            // Always maps to the factory's float column type; the constraint is not consulted.
            return factory.newFloat();
        }
    }
}
