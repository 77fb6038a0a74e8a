/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 11 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal11 extends AbstractDecimalData<Decimal11>
{

    private static final long serialVersionUID = 741609149526844464L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal11.NIL.
     */
    public final static Decimal11 NIL = new Decimal11();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal11 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal11 valueOf(final long scaledValue)
    {
        return new Decimal11(scaledValue);
    }

    public static Decimal11 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal11(scaledValue, VALIDATE);
    }

    private Decimal11()
    {
    }

    private Decimal11(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal11(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal11>
    {
        private Type()
        {
            super(226, Decimal11.NIL, 11);
        }

        @Override
        Decimal11 fromScaledLong (final long scaledLong)
        {
            return Decimal11.valueOf(scaledLong);
        }
    }

}
