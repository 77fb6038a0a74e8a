/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 13 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal13 extends AbstractDecimalData<Decimal13>
{

    private static final long serialVersionUID = -5174969187127587414L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal13.NIL.
     */
    public final static Decimal13 NIL = new Decimal13();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal13 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal13 valueOf(final long scaledValue)
    {
        return new Decimal13(scaledValue);
    }

    public static Decimal13 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal13(scaledValue, VALIDATE);
    }

    private Decimal13()
    {
    }

    private Decimal13(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal13(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal13>
    {
        private Type()
        {
            super(228, Decimal13.NIL, 13);
        }

        @Override
        Decimal13 fromScaledLong (final long scaledLong)
        {
            return Decimal13.valueOf(scaledLong);
        }
    }

}
