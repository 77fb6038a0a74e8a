package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.num.Int64;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

/**
 * Posting details excluding the ID and the account and its description:
 * local currency values, transaction currency and its value
 */
public final class TransactionCurrencyValues extends AbstractDetailOutline
{
    private static final long serialVersionUID = -1376549421800850832L;

    /**
     * NIL instance.
     */
    public static final TransactionCurrencyValues NIL = new TransactionCurrencyValues();


    //========================================= type =========================================


    public static final class Type extends AbstractDetailOutline.Type
    {
        protected Type()
        {
            super(183, NIL);
        }

        @Override
        public UIName getUIName()
        {
            return UIName.DE("Wert je TW");
        }

        @Override
        protected String encodeNotNIL(AbstractDetailOutline data)
        {
            TransactionCurrencyValues realValue = (TransactionCurrencyValues) data;
            // The token order is the encoded format. decodeNotNIL reads the same four positions,
            // so reordering changes how already encoded strings are read.
            String[] code = new String[4];
            code[0] = realValue.transactionCurrency.encode();
            code[1] = realValue.transactionCurrencyValue.encode();
            // The local currency and its value are held by the superclass and are read through its
            // getters.
            code[2] = realValue.getLocalCurrency().encode();
            code[3] = realValue.getLocalCurrencyValue().encode();
            return TokenEncodings.encodeTokens(code);
        }

        @Override
        protected TransactionCurrencyValues decodeNotNIL(String encoded) throws DecodingException, InvalidDataException
        {
            // The count must match the four tokens written by encodeNotNIL.
            String[] codes = TokenEncodings.decodeTokens(encoded, 4);
            // Decoding goes through valueOf, so decoded data gets the same currency check as newly
            // built instances.
            return TransactionCurrencyValues.valueOf(UUID.TYPE.decode(codes[0]),
                           Int64.TYPE.decode(codes[1]),
                           UUID.TYPE.decode(codes[2]),
                           Int64.TYPE.decode(codes[3]));
        }
    }


    /**
     * Must stay below NIL. The Type constructor reads NIL, which would still be null if TYPE were
     * initialized first.
     */
    public static final Type TYPE = new Type();


    //========================================= INSTANCE =========================================


    /**
     * Value-safe factory method.
     * @param transactionCurrency the transaction currency identifier
     * @param transactionCurrencyValue amount in the transaction currency
     * @param localCurrency the local currency identifier
     * @param localCurrencyValue amount in the local currency
     * @return an instance, if parameters are acceptable
     * @throws IllegalArgumentException else
     */
    public static TransactionCurrencyValues valueOf(UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue)
    {
        // The check runs before construction, so no instance is created unless it returns
        // normally.
        validateValuesWithSameCurrency(transactionCurrency, localCurrency, transactionCurrencyValue, localCurrencyValue);
        return new TransactionCurrencyValues(transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue);
    }


    /**
     * Exception-safe factory method.
     * @param transactionCurrency the transaction currency identifier
     * @param transactionCurrencyValue amount in the transaction currency
     * @param localCurrency the local currency identifier
     * @param localCurrencyValue amount in the local currency
     * @return an instance, if parameters are acceptable
     * @throws InvalidDataException else
     */
    public static TransactionCurrencyValues tryValueOf(UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue) throws InvalidDataException
    {
        validateValuesWithSameCurrency(transactionCurrency, localCurrency, transactionCurrencyValue, localCurrencyValue);
        // Passes VALIDATE to the superclass constructor, which declares InvalidDataException.
        return new TransactionCurrencyValues(transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue, VALIDATE);
    }


    /**
     * Value-safe factory method from {@link Postings}.
     * @param postings a postings instance
     * @return an instance, never NIL
     */
    public static TransactionCurrencyValues valueOf(Postings postings)
    {
        return valueOf(postings.getTransactionCurrency(), postings.getTransactionCurrencyValue(), postings.getLocalCurrency(), postings.getLocalCurrencyValue());
    }


    /**
     * Value-safe factory method from {@link TransactionCurrencyAccounts}.
     * @param postings a transaction currency accounts instance
     * @return an instance, never NIL
     */
    public static TransactionCurrencyValues valueOf(TransactionCurrencyAccounts postings)
    {
        // Account code and description are dropped. Two accounts instances that differ only in
        // those fields give equal results here.
        return valueOf(postings.getTransactionCurrency(), postings.getTransactionCurrencyValue(), postings.getLocalCurrency(), postings.getLocalCurrencyValue());
    }


    /**
     * Factory method for Jackson deserialization.
     * @param transactionCurrency the transaction currency identifier
     * @param transactionCurrencyValue amount in the transaction currency
     * @param localCurrency the local currency identifier
     * @param localCurrencyValue amount in the local currency
     * @return {@link #NIL} if the transaction currency is missing, else an instance, if parameters are acceptable
     * @throws IllegalArgumentException else
     */
    @JsonCreator
    private static TransactionCurrencyValues fromProperties(@JsonProperty("transactionCurrency") UUID transactionCurrency, @JsonProperty("transactionCurrencyValue") Int64 transactionCurrencyValue, @JsonProperty("localCurrency") UUID localCurrency, @JsonProperty("localCurrencyValue") Int64 localCurrencyValue)
    {
        // Only a missing transaction currency yields NIL. Otherwise the other properties go to
        // valueOf as given, including nulls.
        return (transactionCurrency == null) ? NIL : valueOf(transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue);
    }


    private TransactionCurrencyValues()
    {
        // Fields are set to NIL values rather than left null.
        this.transactionCurrency = UUID.NIL;
        this.transactionCurrencyValue = Int64.NIL;
    }


    private TransactionCurrencyValues(UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue)
    {
        super(localCurrency, localCurrencyValue);
        this.transactionCurrency = transactionCurrency;
        this.transactionCurrencyValue = transactionCurrencyValue;
    }


    private TransactionCurrencyValues(UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException
    {
        super(localCurrency, localCurrencyValue, validationStrategy);
        this.transactionCurrency = transactionCurrency;
        this.transactionCurrencyValue = transactionCurrencyValue;
    }


    @Override
    protected boolean equalsNotNIL(AbstractDetailOutline value)
    {
        // Only another TransactionCurrencyValues can be equal, never a TransactionCurrencyAccounts
        // with the same amounts.
        if (value instanceof TransactionCurrencyValues)
        {
            TransactionCurrencyValues realValue = (TransactionCurrencyValues) value;
            return super.equalsNotNIL(value) &&
                   EqualsAndHashCodeUtil.equals(this.transactionCurrency, realValue.transactionCurrency) &&
                   EqualsAndHashCodeUtil.equals(this.transactionCurrencyValue, realValue.transactionCurrencyValue);
        }
        else
            return false;
    }


    @Override
    protected int hashCodeNotNIL()
    {
        // Must cover the same fields as equalsNotNIL so that equal instances hash alike.
        int tmpHash = super.hashCodeNotNIL();
        tmpHash = 31 * tmpHash + this.transactionCurrency.hashCode();
        tmpHash = 31 * tmpHash + this.transactionCurrencyValue.hashCode();
        return tmpHash;
    }


    @Override
    public DataType<AbstractDetailOutline> getDataType()
    {
        return TYPE;
    }


    /**
     * Returns the transaction currency.
     */
    public UUID getTransactionCurrency()
    {
        return this.transactionCurrency;
    }
    /**
     * The property name is shared with fromProperties, so renaming one side alone breaks reading
     * back serialized JSON.
     */
    @JsonProperty("transactionCurrency")
    private final UUID transactionCurrency;


    /**
     * Returns the amount in transaction currency.
     */
    public Int64 getTransactionCurrencyValue()
    {
        return this.transactionCurrencyValue;
    }
    @JsonProperty("transactionCurrencyValue")
    private final Int64 transactionCurrencyValue;
}
