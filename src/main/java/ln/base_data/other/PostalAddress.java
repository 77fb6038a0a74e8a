/*
 * Represents an immutable postal address of street, house number, postal code, city and country
 * code, each a typed value that may be its own NIL. Construction goes through valueOf, which only
 * asserts the rules, or through tryValueOf and JSON, which check them and throw
 * InvalidDataException; the rules demand a postal code and a city and forbid a house number
 * without a street, while the country code is not checked. Sorting depends on a DataFormatContext
 * and runs from country code down to house number, whereas equality and hashing use all five parts
 * with no context. The nested Type encodes the five parts as tokens and decodes them through each
 * part's own type before revalidating.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Name;
import ln.base_data.text.PostalCode;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

/**
 * Postal address.
 *
 * @implNote data type definition in {@link #TYPE}.
 */
public final class PostalAddress extends AbstractSortableData<PostalAddress> {

  private static final long serialVersionUID = 6770621913804565293L;


  // ===================================================== Properties ========================================================

  public static final PostalAddress NIL  = new PostalAddress();
  /**
   * Must stay below NIL because the Type constructor reads PostalAddress.NIL during static
   * initialization.
   */
  public static final Type          TYPE = new Type();


  // ============================================ Factory and Shared Methods =================================================


  /** Factory method:<br> creates a new postal address from given arguments. */
  public static PostalAddress valueOf(final @NotNull Name street, final @NotNull Name houseNumber, final @NotNull PostalCode postalCode, final @NotNull Name city, final @NotNull CountryCode countryCode) {
    // Only asserts the rules, so with assertions disabled an address lacking postal code or city
    // is stored as given.
    return new PostalAddress(street, houseNumber, postalCode, city, countryCode);
  }

  /** Factory method:<br> creates a new postal address from given arguments. */
  public static PostalAddress tryValueOf(final @NotNull Name street, final @NotNull Name houseNumber, final @NotNull PostalCode postalCode, final @NotNull Name city, final @NotNull CountryCode countryCode) throws InvalidDataException {
    return new PostalAddress(street, houseNumber, postalCode, city, countryCode, VALIDATE);
  }

  @JsonCreator
  private static PostalAddress fromJson(@JsonProperty("street") final Name street, @JsonProperty("houseNumber") final Name houseNumber,
                                        @JsonProperty("postalCode") final PostalCode postalCode, @JsonProperty("city") final Name city,
                                        @JsonProperty("countryCode") final CountryCode countryCode) throws InvalidDataException {
    // A null street alone marks the NIL address; any other null part is replaced by that part's
    // NIL so the validating path never sees null, which means a JSON object with a street but no
    // postal code or city fails with InvalidDataException.
    return street == null ? NIL
        : tryValueOf(street, houseNumber == null ? Name.NIL : houseNumber, postalCode == null ? PostalCode.NIL : postalCode,
                     city == null ? Name.NIL : city, countryCode == null ? CountryCode.NIL : countryCode);
  }


  // ===================================================== Constructors ======================================================

  /** Constructor for {@link #NIL}. */
  private PostalAddress() {
    super(NIL_INSTANCE);

    // Every part is its own NIL; this combination fails isValid, so no validated address can equal
    // NIL.
    this.street = Name.NIL;
    this.houseNumber = Name.NIL;
    this.postalCode = PostalCode.NIL;
    this.city = Name.NIL;
    this.countryCode = CountryCode.NIL;
  }

  /** Basic constructor. */
  private PostalAddress(final Name street, final Name houseNumber, final PostalCode postalCode, final Name city, final CountryCode countryCode) {
    assert isValid(street, houseNumber, postalCode, city);

    this.street = street;
    this.houseNumber = houseNumber;
    this.postalCode = postalCode;
    this.city = city;
    this.countryCode = countryCode;
  }

  /** Validating constructor. */
  private PostalAddress(final Name street, final Name houseNumber, final PostalCode postalCode, final Name city, final CountryCode countryCode, final AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
    super(validationStrategy);
    if (!isValid(street, houseNumber, postalCode, city))
      throw InvalidDataException.illegalArguments(street, houseNumber, postalCode, city, countryCode);

    this.street = street;
    this.houseNumber = houseNumber;
    this.postalCode = postalCode;
    this.city = city;
    this.countryCode = countryCode;
  }

  private static boolean isValid(final Name street, final Name houseNumber, final PostalCode postalCode, final Name city) {
    // Example: street NIL with house number NIL passes (an address of postal code and city only),
    // street NIL with a house number fails, and a NIL postal code or NIL city fails whatever the
    // other parts hold.
    return   !postalCode.isNIL()
          && !city.isNIL()
          && (!street.isNIL() || houseNumber.isNIL());
  }


  // ========================================== Generated Getters and Setters ============================================

  @Override
  public DataType<PostalAddress> getDataType() {
    return TYPE;
  }

  public Name getStreet() {
    return street;
  }

  public Name getHouseNumber() {
    return houseNumber;
  }

  public PostalCode getPostalCode() {
    return postalCode;
  }

  public Name getCity() {
    return city;
  }

  public CountryCode getCountryCode() {
    return countryCode;
  }


  // ====================================================== Private ========================================================

  @JsonProperty("street")
  private final Name street;

  @JsonProperty("houseNumber")
  private final Name houseNumber;

  @JsonProperty("postalCode")
  private final PostalCode postalCode;

  @JsonProperty("city")
  private final Name city;

  @JsonProperty("countryCode")
  private final CountryCode countryCode;


  // ================================================ Implementation of Super Class ===========================================


  @Override
  protected int compareToNotNIL(PostalAddress that, DataFormatContext naturalOrderContext) {
    // Country code comes first, so addresses of one country sort together; within a country,
    // postal code, city, street and house number break ties in that order, each compared as
    // natural-language text under the given context.
    int cmp = this.countryCode.compareTo(that.countryCode, naturalOrderContext);
    if (cmp != 0)
      return cmp;

    cmp = naturalOrderContext.compareNaturalLanguageText(this.postalCode, that.postalCode);
    if (cmp != 0)
      return cmp;

    cmp = naturalOrderContext.compareNaturalLanguageText(this.city, that.city);
    if (cmp != 0)
      return cmp;

    cmp = naturalOrderContext.compareNaturalLanguageText(this.street, that.street);
    if (cmp != 0)
      return cmp;
    return naturalOrderContext.compareNaturalLanguageText(this.houseNumber, that.houseNumber);
  }

  @Override
  protected boolean equalsNotNIL(PostalAddress that) {
    // Plain equals on all five parts, independent of any format context, whereas the ordering
    // above depends on the context passed in.
    return this.street.equals(that.street) &&
           this.houseNumber.equals(that.houseNumber) &&
           this.postalCode.equals(that.postalCode) &&
           this.city.equals(that.city) &&
           this.countryCode.equals(that.countryCode);
  }

  @Override
  protected int hashCodeNotNIL() {
    // Folds the five part hashes with the 31 multiplier in the same order equalsNotNIL checks
    // them.
    int hash = this.street.hashCode();
    hash = 31 * hash + this.houseNumber.hashCode();
    hash = 31 * hash + this.postalCode.hashCode();
    hash = 31 * hash + this.city.hashCode();
    hash = 31 * hash + this.countryCode.hashCode();
    return hash;
  }

  @Override
  protected Text formatNotNIL(DataFormatContext context) {
    final CharBuffer buffer = new CharBuffer();

    // The street block and its trailing ", " appear only when a street exists. Example: street
    // "Market Street", house number "5", postal code "12345" and city "Springfield" give "Market
    // Street 5, 12345 Springfield (" followed by the country code and ")".
    if (!this.street.isNIL()) {
      buffer.append(this.street);
      if (!this.houseNumber.isNIL()) {
        buffer.append(' ');
        buffer.append(this.houseNumber);
      }
      buffer.append(',');
      buffer.append(' ');
    }

    buffer.append(this.postalCode);
    buffer.append(' ');
    buffer.append(this.city);
    buffer.append(' ');
    buffer.append('(');
    buffer.append(this.countryCode.getCountryCode());
    buffer.append(')');

    return Text.valueOf(buffer);
  }


  // ======================================= [NLS] Natural Language Support ===========================================

  public static final class Type extends AbstractDataType<PostalAddress> {


    // ========================================= Constructors and Shared Methods ===========================================

    /** Basic constructor. */
    private Type() {
      // Passes NIL as this type's nil value under ParameterCategory.OTHER.
      super(162, PostalAddress.NIL, ParameterCategory.OTHER);
    }


    // ================================= Implementation of super class DataType ===================================


    @Override
    public UIName getUIName() {
      // Supplies the German display name.
      return UIName.DE("Adresse");
    }

    @Override
    protected String encodeNotNIL(PostalAddress value) {
      // Each part is encoded by its own type and joined as five tokens in the fixed order street,
      // house number, postal code, city, country code; decodeNotNIL reads them back by position,
      // so both orders must stay in step.
      return TokenEncodings.encodeTokens(new String[]{value.street.encode(), value.houseNumber.encode(), value.postalCode.encode(), value.city.encode(), value.countryCode.encode()});
    }

    @Override
    protected PostalAddress decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
      // Requests five tokens, one per part in the order written by encodeNotNIL.
      final String[] tokens = TokenEncodings.decodeTokens(encoded, 5);
      final Name street = Name.TYPE.decode(tokens[0]);
      final Name houseNumber = Name.TYPE.decode(tokens[1]);
      final PostalCode postalCode = PostalCode.TYPE.decode(tokens[2]);
      final Name city = Name.TYPE.decode(tokens[3]);
      final CountryCode countryCode;
      try {
        // The country code is read with CountryCode.tryValueOf rather than a type decoder, and an
        // IllegalArgumentException from it is turned into a DecodingException carrying the cause.
        countryCode = CountryCode.tryValueOf(tokens[4]);
      }
      catch (IllegalArgumentException e) {
        throw DecodingException.notDecodable(encoded, e);
      }

      // Uses the validating factory, so a string that decodes but breaks the address rules, such
      // as a house number without a street, ends in InvalidDataException rather than
      // DecodingException.
      return PostalAddress.tryValueOf(street, houseNumber, postalCode, city, countryCode);
    }

  }

}
