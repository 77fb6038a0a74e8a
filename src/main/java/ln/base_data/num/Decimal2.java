/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 2 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal2 extends AbstractDecimalData<Decimal2>
{

    private static final long serialVersionUID = -4520008111996778282L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal2.NIL.
     */
    public final static Decimal2 NIL = new Decimal2();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal2 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal2 valueOf(final long scaledValue)
    {
        return new Decimal2(scaledValue);
    }

    public static Decimal2 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal2(scaledValue, VALIDATE);
    }

    private Decimal2()
    {
    }

    private Decimal2(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal2(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal2>
    {
        private Type()
        {
            super(217, Decimal2.NIL, 2);
        }

        @Override
        Decimal2 fromScaledLong (final long scaledLong)
        {
            return Decimal2.valueOf(scaledLong);
        }
    }

}
