/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 14 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal14 extends AbstractDecimalData<Decimal14>
{

    private static final long serialVersionUID = 7835620041185000187L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal14.NIL.
     */
    public final static Decimal14 NIL = new Decimal14();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal14 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal14 valueOf(final long scaledValue)
    {
        return new Decimal14(scaledValue);
    }

    public static Decimal14 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal14(scaledValue, VALIDATE);
    }

    private Decimal14()
    {
    }

    private Decimal14(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal14(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal14>
    {
        private Type()
        {
            super(229, Decimal14.NIL, 14);
        }

        @Override
        Decimal14 fromScaledLong (final long scaledLong)
        {
            return Decimal14.valueOf(scaledLong);
        }
    }

}
