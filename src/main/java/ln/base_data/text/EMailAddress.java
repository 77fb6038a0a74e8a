/*
 * Wraps text as an e-mail address value on top of AbstractUnicode. The static factories map empty
 * input to the shared NIL and build every other value through the private Builder; only tryValueOf
 * validates. The nested Type describes the value to the data layer and maps it to a varchar column
 * of fixed length. Builder sends normalization and validity checks to
 * UnicodeValidator.EMAIL_ADDRESS. Static fields are set in declaration order, and both Builder and
 * Type receive NIL, so NIL must stay declared before BUILDER and TYPE or they would get null.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.constraints.TextLengthDataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;

/** An {@link AbstractUnicode} for an e-mail address. */
public final class EMailAddress extends AbstractUnicode<EMailAddress>
{
  private static final long serialVersionUID = -2253607914541035700L;

  public static final EMailAddress NIL = new EMailAddress();

  private static final Builder BUILDER = new Builder();
  public static final Type TYPE = new Type();

  /** @param seq initial content of the {@link EMailAddress} to be created. */
  public static EMailAddress valueOf(@NotNull CharSequence seq)
  {
    // Empty input returns the shared NIL instead of a new object; non-empty input goes to the
    // unvalidated constructor, so no address check happens here.
    return (seq.length() == 0) ? NIL : new EMailAddress(seq);
  }

  /** @param seq initial content of the {@link EMailAddress} to be created.
    * @throws InvalidDataException if {@code seq} is not a valid e-mail address */
  public static EMailAddress tryValueOf(@NotNull CharSequence seq) throws InvalidDataException
  {
    // Same empty-to-NIL mapping as valueOf, but the VALIDATE strategy lets the super constructor
    // throw InvalidDataException for text the builder rejects.
    return (seq.length() == 0) ? NIL : new EMailAddress(seq, VALIDATE);
  }

  // deserialization factory method
  @JsonCreator
  private static EMailAddress fromValue(@JsonProperty("value") String s)
  {
    // A null JSON value becomes NIL, and an empty string also ends up as NIL through valueOf.
    return (s == null) ? NIL : valueOf(s);
  }

  private EMailAddress()
  {
    super(NIL_INSTANCE);
  }

  private EMailAddress(CharSequence seq)
  {
    super(BUILDER, seq);
  }

  private EMailAddress(CharSequence seq, AbstractData.ValidationStrategy strategy) throws InvalidDataException
  {
    super(BUILDER, seq, strategy);
  }

  @Override
  public DataType<EMailAddress> getDataType()
  {
    return TYPE;
  }

  public static final class Type extends UnicodeType<EMailAddress> implements JDBCCapableDataType<EMailAddress>
  {
    private Type()
    {
      super(16, NIL);
    }

    @Override
    public UIName getUIName()
    {
      return UIName.DE("EMailAddress");
    }

    @Override
    public JDBCType createJDBCType(DataConstraint<EMailAddress> constraint, JDBCTypeFactory factory) throws InvalidDataException
    {
      // The given constraint is not consulted, so every e-mail column gets the same fixed length
      // of 254.
      return factory.newVarcharType(new TextLengthDataConstraint<>(254));
    }

    @Override
    public Symbol getSymbol()
    {
      return Symbol.MAIL_16;
    }

    @Override
    protected UnicodeBuilder<EMailAddress> getUnicodeBuilder()
    {
      return BUILDER;
    }
  }

  private static class Builder extends UnicodeBuilder<EMailAddress>
  {
    private Builder()
    {
      super(NIL);
    }

    @Override
    EMailAddress fromSequence(CharSequence seq)
    {
      // Delegates back to valueOf, so an empty sequence yields NIL here as well.
      return valueOf(seq);
    }

    @Override
    CharSequence normalize(CharSequence seq) throws InvalidDataException
    {
      return UnicodeValidator.EMAIL_ADDRESS.validate(seq);
    }

    @Override
    boolean isValid(CharSequence seq)
    {
      return UnicodeValidator.EMAIL_ADDRESS.isValid(seq);
    }
  }
}
