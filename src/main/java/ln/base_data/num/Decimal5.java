/*
 * Represents a fixed-point decimal with five fractional digits, stored as a single long internal
 * value. valueOf skips validation, tryValueOf validates, and JSON input maps null to NIL. The
 * nested Type reports five decimal places and turns scaled longs back into instances through
 * valueOf.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

/**
 * with 5 fractional digits
 */
public final class Decimal5 extends AbstractDecimalData<Decimal5> {

    private static final long serialVersionUID = 7499514169481509697L;

    public static final Decimal5 NIL = new Decimal5();
    /**
     * TYPE depends on NIL being set already, because the Type constructor hands Decimal5.NIL to
     * its base during static initialization.
     */
    public static final Decimal5.Type TYPE = new Decimal5.Type();

    @JsonCreator
    private static Decimal5 fromInternalValue(
            @JsonProperty("internalValue") Long internalValue) {
        return internalValue == null ? NIL : valueOf(internalValue);
    }

    public static Decimal5 valueOf(long internalValue) {
        return new Decimal5(internalValue);
    }

    public static Decimal5 tryValueOf(long internalValue) throws InvalidDataException {
        return new Decimal5(internalValue, VALIDATE);
    }

    private Decimal5() {
    }

    private Decimal5(long value) {
        super(value);
    }

    private Decimal5(long value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(value, validationStrategy);
    }

    @Override
    public Decimal5.Type getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal5> {

        private Type() {
            // Each DecimalN type passes its own constant here, together with its NIL and the
            // scale, five.
            super(220, Decimal5.NIL, 5);
        }

        @Override
        Decimal5 fromScaledLong(long scaledValue) {
            return Decimal5.valueOf(scaledValue);
        }
    }
}
