/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 18 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal18 extends AbstractDecimalData<Decimal18>
{

    private static final long serialVersionUID = -5227404915210449242L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal18.NIL.
     */
    public final static Decimal18 NIL = new Decimal18();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal18 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal18 valueOf(final long scaledValue)
    {
        return new Decimal18(scaledValue);
    }

    public static Decimal18 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal18(scaledValue, VALIDATE);
    }

    private Decimal18()
    {
    }

    private Decimal18(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal18(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal18>
    {
        private Type()
        {
            super(233, Decimal18.NIL, 18);
        }

        @Override
        Decimal18 fromScaledLong (final long scaledLong)
        {
            return Decimal18.valueOf(scaledLong);
        }
    }

}
