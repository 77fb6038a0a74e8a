/*
 * Represents a fixed-point decimal with six fractional digits over one long internal value. For
 * example, fromScaledLong(2500000) yields valueOf(2500000), which means 2.5 at this scale. NIL is
 * the shared empty value, and JSON deserialization returns it for a null internalValue.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

/**
 * with 6 fractional digits
 */
public final class Decimal6 extends AbstractDecimalData<Decimal6> {

    private static final long serialVersionUID = 7166223532732948365L;

    public static final Decimal6 NIL = new Decimal6();
    /**
     * Keep TYPE below NIL: the Type constructor reads Decimal6.NIL, which is null until its own
     * initializer has run.
     */
    public static final Decimal6.Type TYPE = new Decimal6.Type();

    @JsonCreator
    private static Decimal6 fromInternalValue(
            @JsonProperty("internalValue") Long internalValue) {
        return internalValue == null ? NIL : valueOf(internalValue);
    }

    public static Decimal6 valueOf(long internalValue) {
        return new Decimal6(internalValue);
    }

    /**
     * Validation happens in the base constructor under VALIDATE. Any rejection propagates as
     * InvalidDataException.
     */
    public static Decimal6 tryValueOf(long internalValue) throws InvalidDataException {
        return new Decimal6(internalValue, VALIDATE);
    }

    private Decimal6() {
    }

    private Decimal6(long value) {
        super(value);
    }

    private Decimal6(long value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(value, validationStrategy);
    }

    @Override
    public Decimal6.Type getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal6> {

        private Type() {
            super(221, Decimal6.NIL, 6);
        }

        @Override
        Decimal6 fromScaledLong(long scaledValue) {
            return Decimal6.valueOf(scaledValue);
        }
    }
}
