/*
 * Defines a free-form text value type: VarChar takes any char sequence without normalizing or
 * validating it and maps empty input to a shared NIL. Values come from valueOf, from the
 * null-tolerant safeValueOf, or from JSON through fromValue. Type registers an extra decoder that
 * builds values from strings and maps constraints to JDBC varchar types. Formatting turns a value
 * into Text.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.constraints.UnicodeConstrainable;
import ln.base_data.constraints.UnrestrictedDataConstraint;
import ln.base_data.constraints.VarCharDataConstraint;
import ln.base_data.decode.AbstractDataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VarChar extends AbstractUnicode<VarChar>
  implements UnicodeConstrainable<VarChar> {
  
  private static final long serialVersionUID = 6393243657250330903L;
  
  /**
   * Must stay above builder, whose constructor passes NIL up; static fields initialize in textual
   * order.
   */
  public static final VarChar NIL = new VarChar();
  
  private static final VarCharBuilder builder = new VarCharBuilder();
  
  /**
   * data must not be null, since length() is called on it; callers that may hold null use
   * safeValueOf.
   */
  public static VarChar valueOf(@NotNull @JsonProperty("value") CharSequence data) {
    return data.length() == 0? NIL : new VarChar(data);
  }
  @NotNull
  public static VarChar safeValueOf(@Nullable CharSequence data) {
    if(data == null || data.length() == 0) return NIL;
    // The assert runs only when assertions are enabled; without them a VarChar argument is wrapped
    // by valueOf like any other sequence.
    assert !(data instanceof VarChar) : "remove unnecessary call!";
    return valueOf(data);
  }
  @JsonCreator
  private static VarChar fromValue(@JsonProperty("value") String value) {
    // JSON null maps to NIL, and an empty string maps to NIL through valueOf.
    return value == null? NIL : VarChar.valueOf(value);
  }
  
  private VarChar() {
    super(NIL_INSTANCE);
  }
  private VarChar(CharSequence data) {
    super(builder, data);
  }
  
  public static final Type TYPE = new Type();
  
  @Override
  public DataType<VarChar> getDataType() {
    return TYPE;
  }
  @Override
  public Text formatNotNIL(DataFormatContext context) {
    // The value is converted to Text; the format context is not consulted.
    return Text.TYPE.convert(this);
  }
  
  public static final class Type extends AbstractUnicode.UnicodeType<VarChar>
      implements JDBCCapableDataType<VarChar> {
    
    private Type() {
      super(1, NIL);
      // The extra decoder builds values through builder.fromSequence, which is valueOf, so a
      // decoded empty string becomes NIL.
      addAdditionalDataDecoder(new AbstractDataDecoder<VarChar>(NIL,18) {
        @Override
        protected VarChar decodeNotNIL(String data)
            throws DecodingException, InvalidDataException {
          return builder.fromSequence(data);
        }
      });
    }
    
    @Override
    protected VarChar tryValueOf(CharSequence data) {
      return VarChar.valueOf(data);
    }
    
    @Override
    public UIName getUIName() {
      return UIName.GLOBAL("VarChar");
    }
    @Override
    public JDBCType createJDBCType(DataConstraint<VarChar> constraint,
        JDBCTypeFactory factory) throws InvalidDataException {
      // A VarCharDataConstraint is used as given, an unrestricted constraint falls back to a
      // varchar of length 255, and any other constraint throws InvalidDataException.
      if(constraint instanceof VarCharDataConstraint)
        return factory.newVarcharType((VarCharDataConstraint)constraint);
      if(constraint instanceof UnrestrictedDataConstraint)
        return factory.newVarcharType(new VarCharDataConstraint(255,false));
      throw InvalidDataException.notJDBCCompatible(this,constraint);
    }
    @Override
    public Symbol getSymbol() {
      return Symbol.VARCHAR_16;
    }
    
    @Override
    protected UnicodeBuilder<VarChar> getUnicodeBuilder() {
      return builder;
    }
  }
  
  private static class VarCharBuilder extends UnicodeBuilder<VarChar> {
    
    private VarCharBuilder() {
      super(NIL);
    }
    
    @Override
    VarChar fromSequence(CharSequence value) {
      return VarChar.valueOf(value);
    }
    @Override
    CharSequence normalize(CharSequence data) {
      // hier keine Validierung
      return data;
    }
    
    @Override
    boolean isValid(CharSequence normalizedData) {
      return true;
    }
  }
}
