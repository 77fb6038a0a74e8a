/*
 * Represents a fixed-point decimal with seven fractional digits as one long held by the base
 * class. Instances come only from the factories inside this class, because each constructor is
 * private. The nested Type rebuilds values from scaled longs by calling valueOf, which does not
 * validate.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

/**
 * with 7 fractional digits
 */
public final class Decimal7 extends AbstractDecimalData<Decimal7> {

    private static final long serialVersionUID = -9072921105453652124L;

    public static final Decimal7 NIL = new Decimal7();
    /**
     * Must follow NIL: static fields initialize in order, and the Type constructor passes
     * Decimal7.NIL to its base.
     */
    public static final Decimal7.Type TYPE = new Decimal7.Type();

    @JsonCreator
    private static Decimal7 fromInternalValue(
            @JsonProperty("internalValue") Long internalValue) {
        // JSON input without an internalValue gives the NIL singleton rather than a new instance.
        return internalValue == null ? NIL : valueOf(internalValue);
    }

    public static Decimal7 valueOf(long internalValue) {
        return new Decimal7(internalValue);
    }

    public static Decimal7 tryValueOf(long internalValue) throws InvalidDataException {
        return new Decimal7(internalValue, VALIDATE);
    }

    private Decimal7() {
    }

    private Decimal7(long value) {
        super(value);
    }

    private Decimal7(long value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(value, validationStrategy);
    }

    @Override
    public Decimal7.Type getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal7> {

        private Type() {
            super(222, Decimal7.NIL, 7);
        }

        @Override
        Decimal7 fromScaledLong(long scaledValue) {
            return Decimal7.valueOf(scaledValue);
        }
    }
}
