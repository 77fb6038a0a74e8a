/*
 * Immutable port number limited to 0..65535, with a singleton NIL, natural ordering by port value
 * and a data type that encodes ports as decimal text. valueOf only asserts the range, while
 * tryValueOf validates and throws. JSON deserialization maps a null value to NIL. Conversion from
 * other data goes through Int32 and checks the range again before building the port.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;

/**
 * Immutable data element (simple value) of type URIPort.
 */
public final class URIPort extends AbstractNaturalOrderedData<URIPort>
{
    private static final long serialVersionUID = 7771154012587061466L;

    /**
     * Port range 0..65535 used by the assertion in the unchecked constructor and by the check in
     * the validating one.
     */
    private static final IntegerNumberValidatorHelper portRange = new IntegerNumberValidatorHelper.Range(0L, true, 65535L, true);

    public static final URIPort NIL = new URIPort();

    /**
     * No runtime range check; it relies on the assertion only, so callers with untrusted input
     * should use tryValueOf.
     */
    public static URIPort valueOf(int n) {
        return new URIPort(n);
    }

    public static URIPort tryValueOf(int n) throws InvalidDataException {
        return new URIPort(n, VALIDATE);
    }

    @JsonCreator
    private static URIPort fromJson(
            @JsonProperty("value") Integer n)
    {
        // A null or absent "value" in JSON yields NIL rather than a port 0.
        return n == null ? NIL : valueOf(n);
    }

    @JsonProperty("value")
    private final int port;

    /**
     * Builds the NIL singleton; port is set to zero only because the field is final.
     */
    private URIPort() {
        super(NIL_INSTANCE);
        port = 0;
    }

    private URIPort(int n) {
        assert portRange.isValid(n);
        this.port = n;
    }

    private URIPort(int n,
                    AbstractData.ValidationStrategy validationStrategy)throws InvalidDataException
    {
        super(validationStrategy);
        // Rejects any value outside 0..65535, for example -1 or 65536, with a message naming the
        // bad value.
        if (!portRange.isValid(n)) {
            throw InvalidDataException
                    .illegalArguments(
                    "Value of URIPort must be between 0 and 65535, but was: " + n);
        }
        port = n;
    }

    @Override
    public DataType<URIPort> getDataType(){
        return TYPE;
    }

    @JsonIgnore
    public int intValue() {
        return port;
    }

    @Override
    public Data.TextOrientation getTextOrientation() {
        return Data.TextOrientation.RIGHT;
    }

    @Override
    protected int compareNaturalToNotNIL(URIPort other) {
        return CompareUtil.compare(port, other.port);
    }

    @Override
    protected boolean equalsNotNIL(URIPort other) {
        return port == other.port;
    }

    @Override
    protected int hashCodeNotNIL() {
        // The port itself is the hash, so equal ports always hash alike.
        return port;
    }

    @Override
    protected Text formatNotNIL(DataFormatContext context) {
        // Ignores the context's number formatting, so 8080 is shown as "8080" without grouping
        // separators.
        return Text.valueOf(Integer.toString(port));
    }

    /*************************************************************************/

    public static final Type TYPE = new Type();

    public static final class Type
            extends AbstractDataType<URIPort>
    {
        /**
         * Runs during static initialization of URIPort. NIL is declared before TYPE, so
         * URIPort.NIL is already set when it is passed here.
         */
        private Type() {
            super(205, URIPort.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Port");
        }

        @Override
        protected String encodeNotNIL(URIPort data) {
            return DecimalEncodings.encodeDecimal(data.intValue());
        }

        @Override
        protected URIPort decodeNotNIL(String s)
                throws DecodingException, InvalidDataException
        {
            // Decoding validates through tryValueOf, so text such as "70000" throws
            // InvalidDataException instead of producing a port.
            return URIPort.tryValueOf(DecimalEncodings.decodeDecimalInt(s));
        }

        @Override
        protected URIPort convertNotNIL(Data d)
                throws InvalidDataException
        {
            // Uses Int32's conversion first. A NIL result, or a value outside 0..65535 such as
            // 70000, is reported as not convertible.
            final Int32 int32 = Int32.TYPE.convert(d);
            if (int32.isNIL()) {
                throw InvalidDataException.notConvertable(d);
            }
            final int intValue = int32.intValue();
            if (intValue < 0 || intValue > 65535) {
                throw InvalidDataException.notConvertable(d);
            }
            // valueOf only asserts the range, which is why the explicit check above must come
            // first.
            return URIPort.valueOf(intValue);
        }
    }
}
