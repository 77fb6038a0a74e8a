/*
 * Wraps text as an identifier or code value on top of AbstractUnicode. Empty input maps to the
 * shared NIL, other input is built through the private Builder, and only tryValueOf runs
 * validation. The nested Type takes the column width from a TextLengthDataConstraint when one is
 * passed and otherwise falls back to a default length. Builder sends normalization and validity
 * checks to UnicodeValidator.IDENTIFIER. Builder and Type both take NIL in their constructors, so
 * NIL must stay declared before BUILDER and TYPE to be set when they are created during class
 * initialization.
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
import ln.base_data.constraints.TextLengthDataConstrainable;
import ln.base_data.constraints.TextLengthDataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;

/** A Unicode for IDs and codes, validated by {@link UnicodeValidator#IDENTIFIER}. Without a
  * {@link TextLengthDataConstraint} it is stored with a length of 200. */
@SuppressWarnings({"ClassWithOnlyPrivateConstructors", "DeprecatedIsStillUsed"})
@Deprecated
public final class ID extends AbstractUnicode<ID> implements TextLengthDataConstrainable<ID>
{
  private static final long serialVersionUID = 9001635520794206631L;

  public static final ID NIL = new ID();

  private static final Builder BUILDER = new Builder();
  public static final Type TYPE = new Type();

  /** @param seq initial content of the {@link ID} to be created. */
  public static ID valueOf(@NotNull CharSequence seq)
  {
    // Empty input returns the shared NIL; anything else is wrapped without running the IDENTIFIER
    // check.
    return (seq.length() == 0) ? NIL : new ID(seq);
  }

  /** @param seq initial content of the {@link ID} to be created.
    * @throws InvalidDataException if {@code seq} is not a valid {@link ID} */
  public static ID tryValueOf(@NotNull CharSequence seq) throws InvalidDataException
  {
    // Like valueOf, but the VALIDATE strategy makes the super constructor throw
    // InvalidDataException when the builder rejects the text.
    return (seq.length() == 0) ? NIL : new ID(seq, VALIDATE);
  }

  // deserialization factory method
  @JsonCreator
  private static final ID fromValue(@JsonProperty("value") String s)
  {
    // A null JSON value becomes NIL; an empty string reaches NIL through valueOf.
    return (s == null) ? NIL : valueOf(s);
  }

  private ID()
  {
    super(NIL_INSTANCE);
  }

  private ID(CharSequence seq)
  {
    super(BUILDER, seq);
  }

  private ID(CharSequence seq, AbstractData.ValidationStrategy strategy) throws InvalidDataException
  {
    super(BUILDER, seq, strategy);
  }

  @Override
  public DataType<ID> getDataType()
  {
    return TYPE;
  }

  public static final class Type extends UnicodeType<ID> implements JDBCCapableDataType<ID>
  {
    /**
     * Used only when createJDBCType is given no TextLengthDataConstraint.
     */
    private static final int DEFAULT_LENGTH = 200;

    private Type()
    {
      super(4, NIL);
    }

    @Override
    public UIName getUIName()
    {
      return UIName.DE("ID");
    }

    @Override
    public JDBCType createJDBCType(DataConstraint<ID> constraint, JDBCTypeFactory factory) throws InvalidDataException
    {
      // Example: a TextLengthDataConstraint of 50 gives a varchar of 50, while a null constraint
      // or any other constraint type fails the instanceof test and gives a varchar of 200.
      return constraint instanceof TextLengthDataConstraint
      ? factory.newVarcharType((TextLengthDataConstraint)constraint)
      : factory.newVarcharType(new TextLengthDataConstraint<>(DEFAULT_LENGTH));
		}

		@Override
		public Symbol getSymbol()
		{
			return Symbol.LABEL_16;
		}

		@Override
		protected UnicodeBuilder<ID> getUnicodeBuilder()
		{
			return BUILDER;
		}
 	}

  private static class Builder extends UnicodeBuilder<ID>
  {
    private Builder()
    {
      super(NIL);
    }

    @Override
    ID fromSequence(CharSequence seq)
    {
      // Delegates to valueOf, so an empty sequence again yields NIL.
      return valueOf(seq);
    }

    @Override
    CharSequence normalize(CharSequence seq) throws InvalidDataException
    {
      return UnicodeValidator.IDENTIFIER.validate(seq);
    }

    @Override
    boolean isValid(CharSequence seq)
    {
      return UnicodeValidator.IDENTIFIER.isValid(seq);
    }
  }
}
