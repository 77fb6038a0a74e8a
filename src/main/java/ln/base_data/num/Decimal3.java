/*
 * Represents a fixed-point decimal with three fractional digits, held as one long internal value
 * by the base class. The constructors are private, so instances come only from valueOf,
 * tryValueOf, the JSON creator, or the nested Type, whose fromScaledLong passes a scaled long
 * straight to valueOf.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

/**
 * with 3 fractional digits
 */
public final class Decimal3 extends AbstractDecimalData<Decimal3> {

    private static final long serialVersionUID = -6156731307753061648L;

    public static final Decimal3 NIL = new Decimal3();
    /**
     * TYPE must stay below NIL. Static fields initialize in textual order, and the Type
     * constructor reads Decimal3.NIL, which would still be null if TYPE came first.
     */
    public static final Decimal3.Type TYPE = new Decimal3.Type();

    @JsonCreator
    private static Decimal3 fromInternalValue(
            @JsonProperty("internalValue") Long internalValue) {
        // A missing or null internalValue maps to the shared NIL instance. Any other number goes
        // through the non-validating valueOf.
        return internalValue == null ? NIL : valueOf(internalValue);
    }

    public static Decimal3 valueOf(long internalValue) {
        return new Decimal3(internalValue);
    }

    public static Decimal3 tryValueOf(long internalValue) throws InvalidDataException {
        return new Decimal3(internalValue, VALIDATE);
    }

    private Decimal3() {
    }

    private Decimal3(long value) {
        super(value);
    }

    private Decimal3(long value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(value, validationStrategy);
    }

    @Override
    public Decimal3.Type getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal3> {

        private Type() {
            super(218, Decimal3.NIL, 3);
        }

        @Override
        Decimal3 fromScaledLong(long scaledValue) {
            return Decimal3.valueOf(scaledValue);
        }
    }
}
