/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 1 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal1 extends AbstractDecimalData<Decimal1>
{

    private static final long serialVersionUID = 2662810966184490570L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal1.NIL.
     */
    public final static Decimal1 NIL = new Decimal1();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal1 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal1 valueOf(final long scaledValue)
    {
        return new Decimal1(scaledValue);
    }

    public static Decimal1 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal1(scaledValue, VALIDATE);
    }

    private Decimal1()
    {
    }

    private Decimal1(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal1(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal1>
    {
        private Type()
        {
            super(216, Decimal1.NIL, 1);
        }

        @Override
        Decimal1 fromScaledLong (final long scaledLong)
        {
            return Decimal1.valueOf(scaledLong);
        }
    }

}
