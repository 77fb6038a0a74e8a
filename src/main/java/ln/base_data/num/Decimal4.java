/*
 * Represents a fixed-point decimal with four fractional digits as one long internal value. For
 * example, with four places the scaled long 12345 stands for 1.2345. Only the static factories,
 * the JSON creator and the nested Type create instances; the Type's fromScaledLong delegates to
 * valueOf.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

/**
 * with 4 fractional digits
 */
public final class Decimal4 extends AbstractDecimalData<Decimal4> {

    private static final long serialVersionUID = -5566795684910663078L;

    public static final Decimal4 NIL = new Decimal4();
    /**
     * Declared after NIL on purpose: the Type constructor passes Decimal4.NIL to its base, and
     * static fields initialize top to bottom.
     */
    public static final Decimal4.Type TYPE = new Decimal4.Type();

    @JsonCreator
    private static Decimal4 fromInternalValue(
            @JsonProperty("internalValue") Long internalValue) {
        return internalValue == null ? NIL : valueOf(internalValue);
    }

    public static Decimal4 valueOf(long internalValue) {
        return new Decimal4(internalValue);
    }

    /**
     * Unlike valueOf, this passes VALIDATE to the base constructor, so a rejected value raises
     * InvalidDataException instead of producing an instance.
     */
    public static Decimal4 tryValueOf(long internalValue) throws InvalidDataException {
        return new Decimal4(internalValue, VALIDATE);
    }

    private Decimal4() {
    }

    private Decimal4(long value) {
        super(value);
    }

    private Decimal4(long value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(value, validationStrategy);
    }

    @Override
    public Decimal4.Type getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal4> {

        private Type() {
            super(219, Decimal4.NIL, 4);
        }

        @Override
        Decimal4 fromScaledLong(long scaledValue) {
            return Decimal4.valueOf(scaledValue);
        }
    }
}
