/*
 * Represents a fixed-point decimal with eight fractional digits, stored as one long internal
 * value. valueOf builds without checks, while tryValueOf asks the base constructor to validate and
 * may throw. The nested Type declares eight decimal places and creates instances from scaled
 * longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

/**
 * with 8 fractional digits
 */
public final class Decimal8 extends AbstractDecimalData<Decimal8> {

    private static final long serialVersionUID = 3354778354842811935L;

    public static final Decimal8 NIL = new Decimal8();
    /**
     * Relies on NIL already being initialized, since the Type constructor hands Decimal8.NIL to
     * its base during class initialization.
     */
    public static final Decimal8.Type TYPE = new Decimal8.Type();

    @JsonCreator
    private static Decimal8 fromInternalValue(
            @JsonProperty("internalValue") Long internalValue) {
        return internalValue == null ? NIL : valueOf(internalValue);
    }

    public static Decimal8 valueOf(long internalValue) {
        return new Decimal8(internalValue);
    }

    public static Decimal8 tryValueOf(long internalValue) throws InvalidDataException {
        return new Decimal8(internalValue, VALIDATE);
    }

    private Decimal8() {
    }

    private Decimal8(long value) {
        super(value);
    }

    private Decimal8(long value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(value, validationStrategy);
    }

    @Override
    public Decimal8.Type getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal8> {

        private Type() {
            super(223, Decimal8.NIL, 8);
        }

        @Override
        Decimal8 fromScaledLong(long scaledValue) {
            // The scaled long becomes the internal value unchanged. For example, 150000000 at
            // eight places reads as 1.5.
            return Decimal8.valueOf(scaledValue);
        }
    }
}
