/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 15 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal15 extends AbstractDecimalData<Decimal15>
{

    private static final long serialVersionUID = -7560767776227313142L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal15.NIL.
     */
    public final static Decimal15 NIL = new Decimal15();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal15 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal15 valueOf(final long scaledValue)
    {
        return new Decimal15(scaledValue);
    }

    public static Decimal15 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal15(scaledValue, VALIDATE);
    }

    private Decimal15()
    {
    }

    private Decimal15(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal15(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal15>
    {
        private Type()
        {
            super(230, Decimal15.NIL, 15);
        }

        @Override
        Decimal15 fromScaledLong (final long scaledLong)
        {
            return Decimal15.valueOf(scaledLong);
        }
    }

}
