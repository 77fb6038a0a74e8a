/*
 * Wraps a currency conversion rate as a strictly positive, finite double and caches its reciprocal
 * when constructed. Instances come from valueOf, which checks the rate only by assert, from
 * tryValueOf, which always validates and throws InvalidDataException, or from JSON through the
 * rate property. A NIL instance with both values at 0.0 stands for absence. Negation, and any sum,
 * product or quotient that overflows to infinity, yields NIL. The nested Type parses text,
 * converts other numeric data and maps rates to a JDBC double.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.EqualsAndHashCodeUtil;

/**
 * Represents a conversion rate between two different currencies.
 * <p>
 * Currency conversion rates are represented by a positive, finite {@code double} value.
 * </p>
 */
public class CurrencyConversionRate extends AbstractNumericData<CurrencyConversionRate>
{

    private static final long serialVersionUID = 1363805453196989854L;
    /**
     * NIL has to be declared before TYPE: static fields initialize in textual order, and the Type
     * constructor passes CurrencyConversionRate.NIL to its superclass.
     */
    public static final CurrencyConversionRate NIL = new CurrencyConversionRate();
    public static final CurrencyConversionRate.Type TYPE = new CurrencyConversionRate.Type();

    @JsonCreator
    private static CurrencyConversionRate fromJson(@JsonProperty( "rate" ) final Double rate)
    {
        // A missing or null rate in JSON yields NIL rather than an exception.
        if (rate == null)
        {
            return NIL;
        }
        return valueOf(rate);
    }

    public static CurrencyConversionRate valueOf(final double rate)
    {
        // The constructor used here checks the rate only with an assert, so with assertions
        // disabled an out-of-range rate is stored unchanged; tryValueOf checks on every call.
        return new CurrencyConversionRate(rate);
    }

    public static CurrencyConversionRate tryValueOf(final double rate)
        throws InvalidDataException
    {
        return new CurrencyConversionRate(rate, VALIDATE);
    }

    private CurrencyConversionRate(final double rate)
    {
        assert isValidRate (rate);
        this.rate = rate;
        // Cached reciprocal, e.g. a rate of 4.0 gives 0.25, so getInvertedRate needs no division.
        invertedRate = 1.0 / rate;
    }

    private CurrencyConversionRate()
    {
        super(AbstractData.NIL_INSTANCE);
        rate = 0.0;
        invertedRate = 0.0;
    }

    private CurrencyConversionRate(final double rate, final AbstractData.ValidationStrategy strategy)
        throws InvalidDataException
    {
        super(strategy);
        // Zero, negatives, infinities and NaN are rejected before any field is set.
        if (!isValidRate(rate))
        {
            throw InvalidDataException.illegalArguments("Value of CurrencyConversionRate must be positive: " + rate);
        }

        this.rate = rate;
        invertedRate = 1.0 / rate;
    }
    
    public double getRate ()
    {
        return rate;
    }

    @JsonIgnore
    public double getInvertedRate()
    {
        return invertedRate;
    }

    @Override
    CurrencyConversionRate negateValue ()
    {
        // Negating a positive rate would give a negative one, which this type cannot hold, so
        // negation yields NIL.
        return NIL;
    }

    @Override
    CurrencyConversionRate addValue (final CurrencyConversionRate operand)
    {
        final double doubleResult = rate + operand.doubleValue();
        // Two finite positive rates can still sum to infinity, e.g. two values near
        // Double.MAX_VALUE; that case returns NIL instead of an infinite rate.
        if (Double.isInfinite(doubleResult))
        {
            return NIL;
        }
        return valueOf(doubleResult);
    }

    @Override
    CurrencyConversionRate multiplyValue (final CurrencyConversionRate operand)
    {
        final double doubleResult = rate * operand.doubleValue();
        if (Double.isInfinite(doubleResult))
        {
            return NIL;
        }
        return valueOf(doubleResult);
    }

    @Override
    CurrencyConversionRate divideValue (final CurrencyConversionRate operand)
    {
        // E.g. 3.0 / 1.5 gives 2.0; a quotient that overflows, such as a large rate divided by a
        // tiny one, returns NIL.
        final double doubleResult = rate / operand.doubleValue();
        if (Double.isInfinite(doubleResult))
        {
            return NIL;
        }
        return valueOf(doubleResult);
    }

    @Override
    FormatableNumber toFormatableNumber()
    {
        return FormatableNumber.valueOf(rate);
    }

    @Override
    protected int compareNaturalToNotNIL(final CurrencyConversionRate other)
    {
        return CompareUtil.compare(this.doubleValue(), other.doubleValue());
    }

    @Override
    protected boolean equalsNotNIL(final CurrencyConversionRate other)
    {
        // Equality reuses the natural comparison, so equals and the ordering agree, and
        // hashCodeNotNIL hashes the same double.
        return compareNaturalToNotNIL(other) == 0;
    }

    @Override
    protected int hashCodeNotNIL()
    {
        return EqualsAndHashCodeUtil.toHashCode(this.doubleValue());
    }

    @Override
    public NumericData.NumericDataType<CurrencyConversionRate> getDataType()
    {
        return TYPE;
    }

    @Override
    public double doubleValue()
    {
        return rate;
    }

    @Override
    public NumberType getNumberType()
    {
        return NumberType.FINITE_NUMBER;
    }

    private static boolean isValidRate (final double rate)
    {
        // Double.compare orders NaN above every number and infinity above finite values, so the
        // comparison alone would accept NaN and positive infinity; the two extra checks exclude
        // them. The comparison rejects both 0.0 and -0.0.
        return Double.compare(0, rate) < 0 && !Double.isInfinite(rate) && !Double.isNaN(rate);
    }
    
    @JsonProperty( "rate" )
    private final double rate;

    /**
     * Not serialized; the constructors recompute it from rate when JSON is read through fromJson.
     */
    @JsonIgnore
    private final double invertedRate;

    public final static class Type extends AbstractNumericData.AbstractNumericDataType<CurrencyConversionRate>
    {
        private Type()
        {
            super(257, CurrencyConversionRate.NIL);
        }

        @Override
        public UIName getUIName()
        {
            return UIName.DE("Währungsumrechnungskurs");
        }

        @Override
        public String getDataTypeIdentifier()
        {
            return "Double";
        }

        @Override
        public Symbol getSymbol()
        {
            return Symbol.CURRENCY_16;
        }

        @Override
        CurrencyConversionRate fromParseResult (final NumberParserResult parseResult)
            throws DecodingException, InvalidDataException
        {
            final CharBuffer sb = new CharBuffer();
            // Only unsigned finite numbers go on; negative, infinite and not-a-number results fail
            // with DecodingException before the text is rebuilt.
            if (parseResult.isNegative())
            {
                throw DecodingException.notDecodable(parseResult.getTextToParse());
            }

            else if (parseResult.numberType == NumberType.INFINITY)
            {
                throw DecodingException.notDecodable(parseResult.getTextToParse());
            }

            else if (parseResult.numberType == NumberType.NOT_A_NUMBER)
            {
                throw DecodingException.notDecodable(parseResult.getTextToParse());
            }

            // Reassembles the parts as integer[.fraction][Eexponent], e.g. parts 12, 5 and 3 give
            // 12.5E3, which decodes to 12500.0; tryValueOf then still rejects a decoded zero.
            sb.append(parseResult.getIntegerPart());
            if (parseResult.getFractionalPart().length() > 0)
            {
                sb.append('.');
                sb.append(parseResult.getFractionalPart());
            }

            if (parseResult.getExponentPart().length() > 0)
            {
                sb.append('E');
                sb.append(parseResult.getExponentPart());
            }

            return tryValueOf(DecimalEncodings.decodeDouble(sb.toString()));
        }

        @Override
        protected CurrencyConversionRate convertNotNIL(final Data data)
            throws InvalidDataException
        {
            if (data instanceof NumericData)
            {
                // Numeric data is converted through its double value and validated, so a zero or
                // negative source raises InvalidDataException.
                return tryValueOf(((NumericData) data).doubleValue());
            }

            return super.convertNotNIL (data);
        }

        @Override
        public CurrencyConversionRate zero()
        {
            // Returns a rate of 1.0 rather than 0, because 0 fails isValidRate.
            return valueOf(1);
        }

        @Override
        public JDBCType createJDBCType(final DataConstraint<CurrencyConversionRate> dataConstraint, final JDBCTypeFactory typeFactory)
            throws InvalidDataException
        {
            // The constraint is not consulted; every rate maps to the factory's double type.
            return typeFactory.newDouble();
        }
    }

}
