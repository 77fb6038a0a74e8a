/*
 * Represents a fixed-point decimal with nine fractional digits as a single long internal value.
 * For example, fromScaledLong(1500000000) gives valueOf(1500000000), which means 1.5 at this
 * scale. Null JSON input maps to the shared NIL, and validated construction goes through
 * tryValueOf.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

/**
 * with 9 fractional digits
 */
public final class Decimal9 extends AbstractDecimalData<Decimal9> {

    private static final long serialVersionUID = 3255827925839466324L;

    public static final Decimal9 NIL = new Decimal9();
    /**
     * Must be declared after NIL, because the Type constructor reads Decimal9.NIL while statics
     * initialize in order.
     */
    public static final Decimal9.Type TYPE = new Decimal9.Type();

    @JsonCreator
    private static Decimal9 fromInternalValue(
            @JsonProperty("internalValue") Long internalValue) {
        return internalValue == null ? NIL : valueOf(internalValue);
    }

    public static Decimal9 valueOf(long internalValue) {
        return new Decimal9(internalValue);
    }

    /**
     * Passing VALIDATE makes the base constructor check the value and throw InvalidDataException
     * when it fails.
     */
    public static Decimal9 tryValueOf(long internalValue) throws InvalidDataException {
        return new Decimal9(internalValue, VALIDATE);
    }

    private Decimal9() {
    }

    private Decimal9(long value) {
        super(value);
    }

    private Decimal9(long value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(value, validationStrategy);
    }

    @Override
    public Decimal9.Type getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal9> {

        private Type() {
            super(224, Decimal9.NIL, 9);
        }

        @Override
        Decimal9 fromScaledLong(long scaledValue) {
            return Decimal9.valueOf(scaledValue);
        }
    }
}
