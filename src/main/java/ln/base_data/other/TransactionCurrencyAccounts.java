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
 * Posting details excluding the ID: account code, description,
 * transaction currency and its value, ibid but in local currency
 */
public final class TransactionCurrencyAccounts extends AbstractDetailOutline
{
    private static final long serialVersionUID = 749832139218153525L;

    /**
     * NIL instance.
     */
    public static final TransactionCurrencyAccounts NIL = new TransactionCurrencyAccounts();


    //========================================= type =========================================


    public static final class Type extends AbstractDetailOutline.Type
    {
        protected Type()
        {
            // The NIL passed here is read during static initialization, so NIL has to be
            // initialized before TYPE.
            super(184, NIL);
        }

        @Override
        public UIName getUIName()
        {
            return UIName.DE("Kontennachweis je TW");
        }

        @Override
        protected String encodeNotNIL(AbstractDetailOutline value)
        {
            TransactionCurrencyAccounts realValue = (TransactionCurrencyAccounts) value;
            // The token order is the encoded format. decodeNotNIL reads the same six positions, so
            // reordering or inserting a field changes how already encoded strings are read.
            String[] code = new String[6];
            code[0] = realValue.accountCode.encode();
            code[1] = realValue.accountDescription.encode();
            code[2] = realValue.transactionCurrency.encode();
            code[3] = realValue.transactionCurrencyValue.encode();
            // The local currency and its value are held by the superclass and are read through its
            // getters.
            code[4] = realValue.getLocalCurrency().encode();
            code[5] = realValue.getLocalCurrencyValue().encode();
            return TokenEncodings.encodeTokens(code);
        }

        @Override
        protected TransactionCurrencyAccounts decodeNotNIL(String encoded) throws DecodingException, InvalidDataException
        {
            // The count must match the six tokens written by encodeNotNIL.
            String[] codes = TokenEncodings.decodeTokens(encoded, 6);
            // Decoding goes through valueOf, so decoded data gets the same currency check as newly
            // built instances.
            return TransactionCurrencyAccounts.valueOf(VarChar.TYPE.decode(codes[0]),
                           VarChar.TYPE.decode(codes[1]),
                           UUID.TYPE.decode(codes[2]),
                           Int64.TYPE.decode(codes[3]),
                           UUID.TYPE.decode(codes[4]),
                           Int64.TYPE.decode(codes[5]));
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
     * @param accountCode the account code
     * @param accountDescription the account description
     * @param transactionCurrency the transactionCurrency identifier
     * @param transactionCurrencyValue amount in the transactionCurrency
     * @param localCurrency the local currency identifier
     * @param localCurrencyValue amount in the local currency
     * @return an instance, if parameters are acceptable
     * @throws IllegalArgumentException else
     */
    public static TransactionCurrencyAccounts valueOf(VarChar accountCode, VarChar accountDescription, UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue)
    {
        // The check runs before construction, so no instance is created unless it returns
        // normally.
        validateValuesWithSameCurrency(transactionCurrency, localCurrency, transactionCurrencyValue, localCurrencyValue);
        return new TransactionCurrencyAccounts(accountCode, accountDescription, transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue);
    }


    /**
     * Exception-safe factory method.
     * @param accountCode the account code
     * @param accountDescription the account description
     * @param transactionCurrency the transactionCurrency identifier
     * @param transactionCurrencyValue amount in the transactionCurrency
     * @param localCurrency the local currency identifier
     * @param localCurrencyValue amount in the local currency
     * @return an instance, if parameters are acceptable
     * @throws InvalidDataException else
     */
    public static TransactionCurrencyAccounts tryValueOf(VarChar accountCode, VarChar accountDescription, UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue) throws InvalidDataException
    {
        validateValuesWithSameCurrency(transactionCurrency, localCurrency, transactionCurrencyValue, localCurrencyValue);
        // Passes VALIDATE to the superclass constructor, which declares InvalidDataException. The
        // plain constructor used by valueOf does not take a strategy.
        return new TransactionCurrencyAccounts(accountCode, accountDescription, transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue, VALIDATE);
    }


    /**
     * Value-safe factory method from {@link Postings}.
     * @param postings a postings instance
     * @return an instance, never NIL
     */
    public static TransactionCurrencyAccounts valueOf(Postings postings)
    {
        // Only these six fields are copied. Nothing else held by Postings is carried over.
        return valueOf(postings.getAccountCode(),
                       postings.getAccountDescription(),
                       postings.getTransactionCurrency(),
                       postings.getTransactionCurrencyValue(),
                       postings.getLocalCurrency(),
                       postings.getLocalCurrencyValue());
    }


    /**
     * Factory method for Jackson deserialization.
     * @param accountCode the account code
     * @param accountDescription the account description
     * @param transactionCurrency the transactionCurrency identifier
     * @param transactionCurrencyValue amount in the transactionCurrency
     * @param localCurrency the local currency identifier
     * @param localCurrencyValue amount in the local currency
     * @return {@link #NIL} if the account code is missing, else an instance, if parameters are acceptable
     * @throws IllegalArgumentException else
     */
    @JsonCreator
    private static TransactionCurrencyAccounts fromProperties(@JsonProperty("accountCode") VarChar accountCode, @JsonProperty("accountDescription") VarChar accountDescription, @JsonProperty("transactionCurrency") UUID transactionCurrency, @JsonProperty("transactionCurrencyValue") Int64 transactionCurrencyValue, @JsonProperty("localCurrency") UUID localCurrency, @JsonProperty("localCurrencyValue") Int64 localCurrencyValue)
    {
        // Only a missing account code yields NIL. If it is present, the other properties go to
        // valueOf as given, including nulls.
        return (accountCode == null) ? NIL : valueOf(accountCode, accountDescription, transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue);
    }


    private TransactionCurrencyAccounts()
    {
        // Fields are set to NIL values rather than left null.
        this.accountCode = VarChar.NIL;
        this.accountDescription = VarChar.NIL;
        this.transactionCurrency = UUID.NIL;
        this.transactionCurrencyValue = Int64.NIL;
    }


    private TransactionCurrencyAccounts(VarChar accountCode, VarChar accountDescription, UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue)
    {
        super(localCurrency, localCurrencyValue);
        this.accountCode = accountCode;
        this.accountDescription = accountDescription;
        this.transactionCurrency = transactionCurrency;
        this.transactionCurrencyValue = transactionCurrencyValue;
    }


    private TransactionCurrencyAccounts(VarChar accountCode, VarChar accountDescription, UUID transactionCurrency, Int64 transactionCurrencyValue, UUID localCurrency, Int64 localCurrencyValue, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException
    {
        super(localCurrency, localCurrencyValue, validationStrategy);
        this.accountCode = accountCode;
        this.accountDescription = accountDescription;
        this.transactionCurrency = transactionCurrency;
        this.transactionCurrencyValue = transactionCurrencyValue;
    }


    @Override
    protected boolean equalsNotNIL(AbstractDetailOutline value)
    {
        // Only another TransactionCurrencyAccounts can be equal. A TransactionCurrencyValues with
        // the same currencies and amounts is not equal.
        if (value instanceof TransactionCurrencyAccounts)
        {
            TransactionCurrencyAccounts realValue = (TransactionCurrencyAccounts) value;
            // The local currency and value handed to the superclass constructor are compared by
            // super.equalsNotNIL.
            return super.equalsNotNIL(value) &&
                   EqualsAndHashCodeUtil.equals(this.accountCode, realValue.accountCode) &&
                   EqualsAndHashCodeUtil.equals(this.accountDescription, realValue.accountDescription) &&
                   EqualsAndHashCodeUtil.equals(this.transactionCurrency, realValue.transactionCurrency) &&
                   EqualsAndHashCodeUtil.equals(this.transactionCurrencyValue, realValue.transactionCurrencyValue);
        }
        else
            return false;
    }


    @Override
    protected int hashCodeNotNIL()
    {
        // Must cover the same fields as equalsNotNIL so that equal instances hash alike. A field
        // added to one has to be added to the other.
        int tmpHash = super.hashCodeNotNIL();
        tmpHash = 31 * tmpHash + this.accountCode.hashCode();
        tmpHash = 31 * tmpHash + this.accountDescription.hashCode();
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
     * Returns the account code.
     */
    public VarChar getAccountCode()
    {
        return this.accountCode;
    }
    /**
     * The property name is shared with fromProperties, so renaming one side alone breaks reading
     * back serialized JSON.
     */
    @JsonProperty("accountCode")
    private final VarChar accountCode;


    /**
     * Returns the account description.
     * @return may be VarChar.NIL
     */
    public VarChar getAccountDescription()
    {
        return this.accountDescription;
    }
    @JsonProperty("accountDescription")
    private final VarChar accountDescription;


    /**
     * Returns the transaction currency.
     */
    public UUID getTransactionCurrency()
    {
        return this.transactionCurrency;
    }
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
