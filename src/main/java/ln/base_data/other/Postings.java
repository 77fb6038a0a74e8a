/*
 * Represents one accounting posting as an immutable record: an id, an account code and
 * description, a transaction currency with its amount, a date and a text, plus a local currency
 * and amount that are handed to AbstractDetailOutline and kept there. Both factories first call
 * validateValuesWithSameCurrency on the two currency and amount pairs and then build the object;
 * valueOf passes no strategy, while tryValueOf passes VALIDATE to the super class. Equality and
 * hashing start from the super class's own result and then add the seven fields held here. The
 * nested Type encodes all nine values as tokens and decodes them back by position.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.num.Int64;
import ln.base_data.text.VarChar;
import ln.base_data.time.point.Date;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

/**
 * Single postings with account codes.<br>
 * The local currency and its value are held by the super class.
 */
public final class Postings extends AbstractDetailOutline {

  private static final long serialVersionUID = -6457899900126010359L;


  // ======================================================== Properties ===========================================================

  public static final Postings NIL  = new Postings();
  /**
   * Must stay below NIL because the Type constructor reads Postings.NIL during static
   * initialization.
   */
  public static final Type TYPE = new Type();


  // ================================================ Factory and Shared Methods ======================================================

  /**
   * Factory method.
   */
  public static Postings valueOf(VarChar id, VarChar accountCode, VarChar accountDescription,
                    UUID transactionCurrency, Int64 transactionCurrencyValue,
                    UUID localCurrency      , Int64 localCurrencyValue,
                    Date date, VarChar text) {
    // The currency check runs before any constructor, so it applies to the non-validating path as
    // well.
    validateValuesWithSameCurrency(transactionCurrency, localCurrency, transactionCurrencyValue, localCurrencyValue);
    return new Postings(id, accountCode, accountDescription, transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue, date, text);
  }

  public static Postings tryValueOf(VarChar id, VarChar accountCode, VarChar accountDescription,
                                    UUID transactionCurrency, Int64 transactionCurrencyValue,
                                    UUID localCurrency , Int64 localCurrencyValue,
                                    Date date, VarChar text) throws InvalidDataException {
    validateValuesWithSameCurrency(transactionCurrency, localCurrency, transactionCurrencyValue, localCurrencyValue);
    return new Postings(id, accountCode, accountDescription, transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue, date, text, VALIDATE);
  }

  @JsonCreator
  private static Postings fromJson(
      @JsonProperty(value = "id") VarChar id,
      @JsonProperty(value = "accountCode") VarChar accountCode,
      @JsonProperty(value = "accountDescription") VarChar accountDescription,
      @JsonProperty(value = "transactionCurrency") UUID transactionCurrency,
      @JsonProperty(value = "transactionCurrencyValue") Int64 transactionCurrencyValue,
      @JsonProperty(value = "localCurrency") UUID localCurrency,
      @JsonProperty(value = "localCurrencyValue") Int64 localCurrencyValue,
      @JsonProperty(value = "date") Date date,
      @JsonProperty(value = "text") VarChar text) {
    // A null id alone marks NIL; the remaining parts are passed on as received and go through the
    // non-validating valueOf.
    return id == null ? NIL : valueOf(id, accountCode, accountDescription, transactionCurrency, transactionCurrencyValue, localCurrency, localCurrencyValue, date, text);
  }


  // ============================================================== Constructors ==============================================================

  /** Constructor for {@link #NIL}. */
  private Postings() {

    // The local currency and amount are not assigned here; the implicit super() call leaves them
    // to the super class's no-argument constructor.
    this.id = VarChar.NIL;
    this.accountCode = VarChar.NIL;
    this.accountDescription = VarChar.NIL;
    this.transactionCurrency = UUID.NIL;
    this.transactionCurrencyValue = Int64.NIL;
    this.date = Date.NIL;
    this.text = VarChar.NIL;
  }

  /** Basic constructor. */
  private Postings(VarChar id, VarChar accountCode, VarChar accountDescription,
                   // transaction currency
                   UUID transactionCurrency, Int64 transactionCurrencyValue,
                   // local currency
                   UUID localCurrency      , Int64 localCurrencyValue,
                   Date date, VarChar text
  ) {
    // Hands the local pair to the super class, which holds it; only the transaction-side fields
    // are stored in this class.
    super(localCurrency, localCurrencyValue);

    this.id = id;
    this.accountCode = accountCode;
    this.accountDescription = accountDescription;
    this.transactionCurrency = transactionCurrency;
    this.transactionCurrencyValue = transactionCurrencyValue;
    this.date = date;
    this.text = text;
  }

  /** Validating constructor. */
  private Postings(VarChar id, VarChar accountCode, VarChar accountDescription,
                   // transaction currency
                   UUID transactionCurrency, Int64 transactionCurrencyValue,
                   // local currency
                   UUID localCurrency      , Int64 localCurrencyValue,
                   Date date, VarChar text,
                   AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
    // The strategy travels with the local pair to the super class; the assignments below match the
    // basic constructor.
    super(localCurrency, localCurrencyValue, validationStrategy);

    this.id = id;
    this.accountCode = accountCode;
    this.accountDescription = accountDescription;
    this.transactionCurrency = transactionCurrency;
    this.transactionCurrencyValue = transactionCurrencyValue;
    this.date = date;
    this.text = text;
  }


  // ==================================================== Getters and Setters ==================================================

  @Override
  public DataType<AbstractDetailOutline> getDataType() {
    // Returns the shared TYPE, typed against AbstractDetailOutline because Type extends
    // AbstractDetailOutline.Type.
    return TYPE;
  }
  @JsonIgnore public VarChar   getId() {return this.id;}
               public VarChar   getAccountCode() {return this.accountCode;}
               public VarChar   getAccountDescription() {return this.accountDescription;}

               public UUID      getTransactionCurrency() {return this.transactionCurrency;}
               public Int64     getTransactionCurrencyValue() {return this.transactionCurrencyValue;}
               public Date      getDate() {return this.date;}
               public VarChar   getText() {return this.text;}


  // ===================================================== Private ===============================================================

  @JsonProperty("id"                      ) private final VarChar   id;
  @JsonProperty("accountCode"             ) private final VarChar   accountCode;
  @JsonProperty("accountDescription"      ) private final VarChar   accountDescription;
  @JsonProperty("transactionCurrency"     ) private final UUID      transactionCurrency;
  @JsonProperty("transactionCurrencyValue") private final Int64     transactionCurrencyValue;
  @JsonProperty("date"                    ) private final Date      date;
  @JsonProperty("text"                    ) private final VarChar   text;



  // ======================================= Implementation of Super Class =============================================


  @Override
  protected boolean equalsNotNIL(AbstractDetailOutline that_) {
    // Only another Postings can be equal, so any other AbstractDetailOutline subtype gives false;
    // the super class check must pass before the seven local fields are compared.
    if (that_ instanceof Postings postings)
      return super.equalsNotNIL(postings) &&
             EqualsAndHashCodeUtil.equals(this.id                      , postings.id) &&
             EqualsAndHashCodeUtil.equals(this.accountCode             , postings.accountCode)&&
             EqualsAndHashCodeUtil.equals(this.accountDescription      , postings.accountDescription)&&
             EqualsAndHashCodeUtil.equals(this.transactionCurrency     , postings.transactionCurrency) &&
             EqualsAndHashCodeUtil.equals(this.transactionCurrencyValue, postings.transactionCurrencyValue) &&
             EqualsAndHashCodeUtil.equals(this.date                    , postings.date) &&
             EqualsAndHashCodeUtil.equals(this.text                    , postings.text);

    return false;
  }

  @Override
  protected int hashCodeNotNIL() {
    // Starts from the super class hash and folds in the seven fields in the same order as
    // equalsNotNIL, using the 31 multiplier.
    int hash = super.hashCodeNotNIL();
    hash = 31 * hash + this.id.hashCode();
    hash = 31 * hash + this.accountCode.hashCode();
    hash = 31 * hash + this.accountDescription.hashCode();
    hash = 31 * hash + this.transactionCurrency.hashCode();
    hash = 31 * hash + this.transactionCurrencyValue.hashCode();
    hash = 31 * hash + this.date.hashCode();
    hash = 31 * hash + this.text.hashCode();
    return hash;
  }


  // ======================================= [NLS] Natural Language Support ===========================================

  public static final class Type extends AbstractDetailOutline.Type {

    /** Basic constructor. */
    protected Type() {
      // Passes NIL as the nil value to AbstractDetailOutline.Type.
      super(185, Postings.NIL);
    }


    @Override
    public UIName getUIName() {
      // Supplies the German display name.
      return UIName.DE("Einzelbelege mit Kontennachweis");
    }

    @Override
    protected String encodeNotNIL(AbstractDetailOutline value_) {
      // The cast requires that only Postings values reach this type; any other
      // AbstractDetailOutline would raise ClassCastException here.
      final Postings value = (Postings) value_;
      // Writes nine tokens in a fixed order: id, account code, account description, transaction
      // currency and amount, then the local currency and amount taken from the super class
      // getters, then date and text; decodeNotNIL depends on exactly this order.
      return TokenEncodings.encodeTokens(new String[]{value.id.encode(), value.accountCode.encode(), value.accountDescription.encode(), value.transactionCurrency.encode(), value.transactionCurrencyValue.encode(), value.getLocalCurrency().encode(), value.getLocalCurrencyValue().encode(), value.date.encode(), value.text.encode()});
    }

    @Override
    protected Postings decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
      // Requests nine tokens and decodes each by position with the matching field type, so tokens
      // 5 and 6 are the local currency and amount.
      final String[] tokens = TokenEncodings.decodeTokens(encoded, 9);

      // Rebuilds through valueOf, so validateValuesWithSameCurrency runs again on the decoded
      // values while no VALIDATE strategy reaches the super class.
      return Postings.valueOf(VarChar.TYPE.decode(tokens[0]), VarChar.TYPE.decode(tokens[1]), VarChar.TYPE.decode(tokens[2]),
          UUID.TYPE.decode(tokens[3]), Int64.TYPE.decode(tokens[4]),
          UUID.TYPE.decode(tokens[5]), Int64.TYPE.decode(tokens[6]),
          Date.TYPE.decode(tokens[7]), VarChar.TYPE.decode(tokens[8]));
    }

  }

}
