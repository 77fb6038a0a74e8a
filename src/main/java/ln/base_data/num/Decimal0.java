/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 0 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal0 extends AbstractDecimalData<Decimal0>
{

    private static final long serialVersionUID = -9049092203148782251L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal0.NIL.
     */
    public final static Decimal0 NIL = new Decimal0();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal0 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal0 valueOf(final long scaledValue)
    {
        return new Decimal0(scaledValue);
    }

    public static Decimal0 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal0(scaledValue, VALIDATE);
    }

    private Decimal0()
    {
    }

    private Decimal0(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal0(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal0>
    {
        private Type()
        {
            super(215, Decimal0.NIL, 0);
        }

        @Override
        Decimal0 fromScaledLong (final long scaledLong)
        {
            return Decimal0.valueOf(scaledLong);
        }
    }

}
