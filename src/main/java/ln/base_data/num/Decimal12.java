/*
 * Decimal data type built on AbstractDecimalData around a long handed to the superclass, created
 * unchecked by valueOf and JSON or checked by tryValueOf through the VALIDATE strategy. Its single
 * Type passes NIL and 12 to AbstractDecimalDataType and rebuilds instances from scaled longs.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.InvalidDataException;

public final class Decimal12 extends AbstractDecimalData<Decimal12>
{

    private static final long serialVersionUID = 6392456032496559441L;
    /**
     * Declared before TYPE because static fields initialize in order and the Type constructor
     * reads Decimal12.NIL.
     */
    public final static Decimal12 NIL = new Decimal12();
    public final static Type TYPE = new Type();

    @JsonCreator
    private static Decimal12 fromJson(@JsonProperty( "internalValue" ) final Long internalValue)
    {
        // A null internalValue yields the shared NIL instance.
        if (internalValue == null)
        {
            return NIL;
        }
        return valueOf(internalValue);
    }

    public static Decimal12 valueOf(final long scaledValue)
    {
        return new Decimal12(scaledValue);
    }

    public static Decimal12 tryValueOf(final long scaledValue)
        throws InvalidDataException
    {
        // Only this path passes VALIDATE, letting the superclass constructor throw
        // InvalidDataException.
        return new Decimal12(scaledValue, VALIDATE);
    }

    private Decimal12()
    {
    }

    private Decimal12(final long scaledValue)
    {
        super(scaledValue);
    }

    private Decimal12(final long scaledValue, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(scaledValue, strategy);
    }

    @Override
    public Type getDataType()
    {
        return TYPE;
    }

    public static final class Type extends AbstractDecimalData.AbstractDecimalDataType<Decimal12>
    {
        private Type()
        {
            super(227, Decimal12.NIL, 12);
        }

        @Override
        Decimal12 fromScaledLong (final long scaledLong)
        {
            return Decimal12.valueOf(scaledLong);
        }
    }

}
