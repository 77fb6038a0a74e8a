/*
 * Represents an immutable phone number made of a positive international prefix, a positive
 * national prefix, a positive number and an optional non-negative postfix, where -1 means no
 * postfix. Instances come from the factory methods or from JSON; valueOf only asserts the field
 * rules, while tryValueOf checks them and throws InvalidDataException. Ordering, equality and
 * hashing all walk the four fields in the same order, and the NIL instance is handled by the base
 * class before these methods are reached. The nested Type writes the text form "+C (P) N-Z" and
 * reads it back by matching a regular expression, splitting the string and rechecking the parts.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.regex.Pattern;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.RegexUtil;

/**
 * Phone number.
 * <br>
 * Format: {@code "+" internationalPrefix " (" nationalPrefix ") " number ("-" postFix)?}.
 */
public final class PhoneNumber extends AbstractNaturalOrderedData<PhoneNumber> {

  private static final long serialVersionUID = -4881920262721967211L;


  // ===================================================== Properties ========================================================

  public static final PhoneNumber NIL  = new PhoneNumber();
  /**
   * Must stay below NIL because the Type constructor reads PhoneNumber.NIL, and static fields are
   * initialized in textual order; swapping the two lines would hand the type a null nil value.
   */
  public static final Type        TYPE = new Type();


  // ============================================ Factory and Shared Methods =================================================


  /** Factory method:<br> creates phone number from given arguments. */
  public static PhoneNumber valueOf(final int internationalPrefix, final int nationalPrefix, final long number) {
    // -1 is the marker for no postfix, so the result reports hasPostFix() as false and formats
    // without the trailing "-Z".
    return valueOf(internationalPrefix, nationalPrefix, number, -1);
  }

  /** Factory method:<br> creates phone number from given arguments. */
  public static PhoneNumber valueOf(final int internationalPrefix, final int nationalPrefix, final long number, final int postFix) {
    // Only asserts the rules, so with assertions disabled a zero or negative part is stored as
    // given; use tryValueOf when the input is not known to be valid.
    return new PhoneNumber(internationalPrefix, nationalPrefix, number, postFix);
  }

  /** Factory method:<br> creates phone number from given arguments. */
  public static PhoneNumber tryValueOf(final int internationalPrefix, final int nationalPrefix, final long number, final int postFix) throws InvalidDataException {
    return new PhoneNumber(internationalPrefix, nationalPrefix, number, postFix, VALIDATE);
  }

  /**
   * Only the international prefix is boxed, so a null or absent "internationalPrefix" is the
   * single signal for NIL; the other properties are primitives and cannot mark NIL themselves.
   */
  @JsonCreator
  private static PhoneNumber fromJson(@JsonProperty("internationalPrefix") final Integer internationalPrefix, @JsonProperty("nationalPrefix") final int nationalPrefix,
                                      @JsonProperty("number") final long number, @JsonProperty("postFix") final int postFix) {
    return internationalPrefix == null ? NIL : valueOf(internationalPrefix, nationalPrefix, number, postFix);
  }


  // ===================================================== Constructors ======================================================

  /** Constructor for {@link #NIL}. */
  private PhoneNumber() {
    super(NIL_INSTANCE);

    // NIL holds zeros and the -1 postfix marker; these values fail isValid, so NIL can never equal
    // a number built through the validating path.
    this.internationalPrefix = 0;
    this.nationalPrefix = 0;
    this.number = 0;
    this.postFix = -1;
  }

  /** Basic constructor. */
  private PhoneNumber(final int internationalPrefix, final int nationalPrefix, final long number, final int postFix) {
    assert isValid(internationalPrefix, nationalPrefix, number, postFix);

    this.internationalPrefix = internationalPrefix;
    this.nationalPrefix = nationalPrefix;
    this.number = number;
    this.postFix = postFix;
  }

  /** Validating constructor. */
  private PhoneNumber(final int internationalPrefix, final int nationalPrefix, final long number, final int postFix,
                      final AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
    super(validationStrategy);
    if (!isValid(internationalPrefix, nationalPrefix, number, postFix))
      throw InvalidDataException.illegalArguments(internationalPrefix, nationalPrefix, number, postFix);

    this.internationalPrefix = internationalPrefix;
    this.nationalPrefix = nationalPrefix;
    this.number = number;
    this.postFix = postFix;
  }

  /**
   * Every part must be strictly positive except the postfix, which may be -1 (absent) or any value
   * from 0 up. Example: (49, 30, 123456, -1) passes, (49, 0, 123456, -1) fails on the national
   * prefix, and (49, 30, 123456, -2) fails on the postfix.
   */
  private static boolean isValid(final int internationalPrefix, final int nationalPrefix, final long number, final int postFix) {
    return  internationalPrefix > 0 &&
            nationalPrefix      > 0 &&
            number              > 0 &&
            (postFix == -1 || postFix >= 0);
  }


  // ========================================== Generated Getters and Setters ============================================

  @Override
  public DataType<PhoneNumber> getDataType() {
    return TYPE;
  }

  public int getInternationalPrefix() {
    return internationalPrefix;
  }

  public int getNationalPrefix() {
    return nationalPrefix;
  }

  public long getNumber() {
    return number;
  }

  public int getPostFix() {
    return postFix;
  }

  @JsonIgnore
  public boolean hasPostFix() {
    // Tests only against the -1 marker, so a postfix of 0 still counts as present and is printed
    // as "-0".
    return postFix != -1;
  }


  // ====================================================== Private ========================================================

  @JsonProperty("internationalPrefix")
  private final int internationalPrefix;

  @JsonProperty("nationalPrefix")
  private final int nationalPrefix;

  @JsonProperty("number")
  private final long number;

  @JsonProperty("postFix")
  private final int postFix;


  // ======================================= Implementation of Super Class ===========================================


  @Override
  protected int compareNaturalToNotNIL(PhoneNumber that) {
    // Fields are compared from the international prefix down to the postfix, and a later field is
    // consulted only when all earlier ones compare equal.
    int cmp = CompareUtil.compare(this.internationalPrefix, that.internationalPrefix);
    if (cmp != 0)
      return cmp;

    cmp = CompareUtil.compare(this.nationalPrefix, that.nationalPrefix);
    if (cmp != 0)
      return cmp;

    cmp = CompareUtil.compare(this.number, that.number);
    if (cmp != 0)
      return cmp;

    return CompareUtil.compare(this.postFix, that.postFix);
  }

  @Override
  protected boolean equalsNotNIL(PhoneNumber that) {
    // Checks the same four fields that hashCodeNotNIL combines, so equal numbers always produce
    // equal hashes.
    return this.internationalPrefix == that.internationalPrefix &&
           this.nationalPrefix      == that.nationalPrefix &&
           this.number              == that.number &&
           this.postFix == that.postFix;
  }

  @Override
  protected int hashCodeNotNIL() {
    // Combines the fields with the usual 31 multiplier, letting int overflow wrap; the long number
    // goes through EqualsAndHashCodeUtil.toHashCode so it can join the int arithmetic.
    int hash = this.internationalPrefix;
    hash = 31 * hash + this.nationalPrefix;
    hash = 31 * hash + EqualsAndHashCodeUtil.toHashCode(this.number);
    hash = 31 * hash + this.postFix;
    return hash;
  }

  @Override
  protected Text formatNotNIL(DataFormatContext context) {
    // Builds the same layout as Type.encodeNotNIL; for example 49, 30, 123456 and 7 give "+49 (30)
    // 123456-7", and with postfix -1 the result ends after the number.
    final CharBuffer buffer = new CharBuffer();
    buffer.append('+');
    buffer.append(this.internationalPrefix);
    buffer.append(' ');
    buffer.append('(');
    buffer.append(this.nationalPrefix);
    buffer.append(')');
    buffer.append(' ');
    buffer.append(this.number);
    if (hasPostFix()) {
      buffer.append('-');
      buffer.append(this.postFix);
    }
    return Text.valueOf(buffer);
  }


  // ======================================= [NLS] natural language support ===========================================

  public static final class Type extends AbstractDataType<PhoneNumber> {


    // ========================================= Constructors and Shared Methods ===========================================

    /** Basic constructor. */
    private Type() {
      // Passes NIL as this type's nil value and files the type under ParameterCategory.OTHER.
      super(160, PhoneNumber.NIL, ParameterCategory.OTHER);
    }


    // ================================= Implementation of super class DataType ===================================


    @Override
    public UIName getUIName() {
      // Supplies the German display name.
      return UIName.DE("Telefonnummer");
    }

    @Override
    protected String encodeNotNIL(PhoneNumber value) {
      // Produces exactly the shape decodeNotNIL accepts, e.g. "+49 (30) 123456" without postfix or
      // "+49 (30) 123456-7" with postfix 7.
      return "+" + value.getInternationalPrefix() + " (" + value.getNationalPrefix() + ") " + value.getNumber() + (value.hasPostFix() ? "-" + value.getPostFix() : "");
    }

    @Override
    protected PhoneNumber decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
      // The whole string must match before parsing, so extra spaces, letters or missing
      // parentheses are rejected as not decodable and never reach parse.
      if (pattern.matcher(encoded).matches())
        return parse(encoded);
      else
        throw DecodingException.notDecodable(encoded);
    }

    private PhoneNumber parse(String encoded) throws DecodingException {
      try {
        // For matching input, splitting on single spaces yields three parts such as "+49", "(30)"
        // and "123456-7"; the length check keeps the index accesses below in range.
        final String[] numbers = RegexUtil.split(encoded, ' ');
        if (numbers.length != 3)
          throw DecodingException.notDecodable(encoded);

        // Drops the leading "+" here and the surrounding parentheses on the next line before
        // converting.
        final int internationalPrefix = Integer.valueOf(numbers[0].substring(1));
        final int nationalPrefix = Integer.valueOf(numbers[1].substring(1, numbers[1].length() - 1));
        // The last part splits on "-": one piece means no postfix and the suffix becomes -1, two
        // pieces give number and postfix.
        final String[] postFix = RegexUtil.split(numbers[2], '-');
        if (postFix.length > 2)
          throw DecodingException.notDecodable(encoded);
        final long number = Long.valueOf(postFix[0]);
        final int suffix = postFix.length == 2 ? Integer.valueOf(postFix[1]) : -1;

        // The pattern admits zeros, so "+0 (30) 123456" matches but is rejected here because both
        // prefixes and the number must be positive.
        if (!isValid(internationalPrefix, nationalPrefix, number, suffix))
          throw DecodingException.notDecodable(encoded);

        return PhoneNumber.valueOf(internationalPrefix, nationalPrefix, number, suffix);
      }
      catch (IllegalArgumentException e) {
        // A ten-digit prefix above Integer.MAX_VALUE, or a nineteen-digit number above
        // Long.MAX_VALUE, still matches the pattern but makes valueOf throw NumberFormatException,
        // a subclass of IllegalArgumentException, which arrives here and is rethrown with the
        // cause attached.
        throw DecodingException.notDecodable(encoded, e);
      }
    }

    // pattern for parsing
    // "+C (P) N-Z", as many digits as an int (a long for N) takes
    private static final Pattern pattern = Pattern.compile("\\+[0-9]{1,10} \\([0-9]{1,10}\\) [0-9]{1,19}(\\-[0-9]{1,10})?");
  }

}
