/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 10 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal10 extends AbstractDecimalData<Decimal10>
{

    private static final long serialVersionUID = -5138940879829354969L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal10.NIL.
     */
    public final static Decimal10 NIL = new Decimal10();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal10 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal10 valueOf(final long scaledValue)
    {
        return new Decimal10(scaledValue);
    }

    public static Decimal10 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal10(scaledValue, VALIDATE);
    }

    private Decimal10()
    {
    }

    private Decimal10(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal10(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal10>
    {
        private Type()
        {
            super(225, Decimal10.NIL, 10);
        }

        @Override
        Decimal10 fromScaledLong (final long scaledLong)
        {
            return Decimal10.valueOf(scaledLong);
        }
    }

}
