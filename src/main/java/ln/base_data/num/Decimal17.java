/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 17 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal17 extends AbstractDecimalData<Decimal17>
{

    private static final long serialVersionUID = -2852068937922260505L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal17.NIL.
     */
    public final static Decimal17 NIL = new Decimal17();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal17 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal17 valueOf(final long scaledValue)
    {
        return new Decimal17(scaledValue);
    }

    public static Decimal17 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal17(scaledValue, VALIDATE);
    }

    private Decimal17()
    {
    }

    private Decimal17(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal17(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal17>
    {
        private Type()
        {
            super(232, Decimal17.NIL, 17);
        }

        @Override
        Decimal17 fromScaledLong (final long scaledLong)
        {
            return Decimal17.valueOf(scaledLong);
        }
    }

}
