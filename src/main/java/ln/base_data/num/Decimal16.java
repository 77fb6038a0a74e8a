/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 16 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal16 extends AbstractDecimalData<Decimal16>
{

    private static final long serialVersionUID = 5691327755371583999L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal16.NIL.
     */
    public final static Decimal16 NIL = new Decimal16();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal16 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal16 valueOf(final long scaledValue)
    {
        return new Decimal16(scaledValue);
    }

    public static Decimal16 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal16(scaledValue, VALIDATE);
    }

    private Decimal16()
    {
    }

    private Decimal16(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal16(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal16>
    {
        private Type()
        {
            super(231, Decimal16.NIL, 16);
        }

        @Override
        Decimal16 fromScaledLong (final long scaledLong)
        {
            return Decimal16.valueOf(scaledLong);
        }
    }

}
