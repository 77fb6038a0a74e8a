/*
 * Immutable detail-outline value for a single line item, made of a local currency and amount held
 * by the superclass plus a VarChar text. Values come from valueOf (no checks), tryValueOf (the
 * superclass validates) or Jackson through fromJson. The nested Type writes a value as three
 * tokens in the order text, currency, amount, and reads them back by index.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.num.Int64;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

/**
 * Detail outline for a single line item, carrying a text.
 */
public final class Items extends AbstractDetailOutline {

    private static final long serialVersionUID = 160460684178921741L;
    
    /**
     * Shared empty value, built by the superclass no-arg constructor with a VarChar.NIL text. It
     * must stay declared before TYPE, because Type's constructor reads NIL during class
     * initialisation.
     */
    public static final Items NIL = new Items();

    public static final Type TYPE = new Type();

    public static Items valueOf(UUID localCurrency, Int64 localCurrencyValue, VarChar text) {
        return new Items(localCurrency, localCurrencyValue, text);
    }

    public static Items tryValueOf(UUID localCurrency, Int64 localCurrencyValue, VarChar text)
            throws InvalidDataException {
        return new Items(localCurrency, localCurrencyValue, text, VALIDATE);
    }

    /**
     * Jackson entry point. A missing localCurrency yields NIL whatever the other fields hold, and
     * a missing text becomes VarChar.NIL. The amount is passed on as given, and the unchecked
     * valueOf path is used.
     */
    @JsonCreator
    private static Items fromJson(
            @JsonProperty("localCurrency") UUID localCurrency,
            @JsonProperty("localCurrencyValue") Int64 localCurrencyValue,
            @JsonProperty("text") VarChar text) {
        return 
                localCurrency == null ? NIL :
                        valueOf(localCurrency, localCurrencyValue, text == null ? VarChar.NIL : text);
    }

    @JsonProperty("text")
    private final VarChar text;

    private Items() {
        super();
        this.text = VarChar.NIL;
    }

    private Items(UUID localCurrency, Int64 localCurrencyValue, VarChar text) {
        super(localCurrency, localCurrencyValue);
        this.text = text;
    }

    private Items(UUID localCurrency, Int64 localCurrencyValue, VarChar text,
            AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(localCurrency, localCurrencyValue, validationStrategy);
        this.text = text;
    }

    @Override
    protected boolean equalsNotNIL(AbstractDetailOutline o) {
        // Only another Items can be equal: the inherited comparison runs first, then the two texts
        // must match.
        if (o instanceof Items) {
            final Items that = (Items) o;
            return super.equalsNotNIL(o) && EqualsAndHashCodeUtil.equals(text, that.text);
        }
        return false;
    }

    @Override
    protected int hashCodeNotNIL() {
        // Builds on the inherited hash with the usual 31 multiplier and adds the text, the same
        // field equalsNotNIL adds, so equal values hash alike.
        return 31 * super.hashCodeNotNIL() + text.hashCode();
    }

    @Override
    public DataType<AbstractDetailOutline> getDataType() {
        return TYPE;
    }

    public VarChar getText() {
        return text;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // TYPE
    // -----------------------------------------------------------------------------------------------------------------

    public static final class Type extends AbstractDetailOutline.Type {
        protected Type() {
            // Registers this type under number 181 with NIL as its empty value.
            super(181, NIL);
        }
        @Override
        public UIName getUIName() {
            return UIName.DE("Einzelposten");
        }
        @Override
        protected String encodeNotNIL(AbstractDetailOutline value) {
            final Items d = (Items) value;
            // Token order is text, currency, amount, and decodeNotNIL relies on exactly this
            // order.
            return TokenEncodings.encodeTokens(new String[]{
                    d.text.encode(),
                    d.getLocalCurrency().encode(),
                    d.getLocalCurrencyValue().encode()});
        }
        @Override
        protected Items decodeNotNIL(String encoding)
                throws DecodingException, InvalidDataException {
            // Exactly three tokens are expected and are mapped back by position: en[1] is the
            // currency, en[2] the amount and en[0] the text. The result goes through valueOf, so
            // the validating constructor is not used when decoding.
            final String[] en = TokenEncodings.decodeTokens(encoding, 3);
            return valueOf(
                    UUID.TYPE.decode(en[1]),
                    Int64.TYPE.decode(en[2]),
                    VarChar.TYPE.decode(en[0]));
        }
    }
}
