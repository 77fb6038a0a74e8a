/*
 * Defines the URI scheme value type on top of AbstractUnicode, with a shared NIL for empty input
 * and constants for a few schemes. Text passes through URISchemeBuilder, whose normalize and
 * isValid both delegate to UnicodeValidator.URI_SCHEME. valueOf builds without a validation
 * strategy, while tryValueOf requests VALIDATE and can throw InvalidDataException. Type supplies
 * the builder and NIL and gives the display name and symbol.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;

public final class URIScheme extends AbstractUnicode<URIScheme> {
  
  private static final long serialVersionUID = 8564339503487874529L;
  
  /**
   * Must stay above builder: the URISchemeBuilder constructor passes NIL up, and static fields
   * initialize in textual order, so it would otherwise get null.
   */
  public static final URIScheme NIL = new URIScheme();
  
  private static final URISchemeBuilder builder = new URISchemeBuilder();
  
  public static URIScheme valueOf(@NotNull CharSequence data) {
    // Empty input always yields the shared NIL, never a new instance.
    return data.length() == 0? NIL : new URIScheme(data);
  }
  public static URIScheme tryValueOf(@NotNull CharSequence data) throws InvalidDataException {
    if(data.length() == 0) return NIL;
    return new URIScheme(data, VALIDATE);
  }
  
  @JsonCreator
  private static URIScheme fromValue(@JsonProperty("value") String value) {
    // A JSON null maps to NIL; any other string goes through valueOf, without the VALIDATE
    // strategy.
    return value == null ? NIL : URIScheme.valueOf(value);
  }
  
  private URIScheme() {
    super(NIL_INSTANCE);
  }
  private URIScheme(CharSequence data) {
    super(builder, data);
  }
  private URIScheme(CharSequence data, AbstractData.ValidationStrategy validationStrategy)
      throws InvalidDataException {
    super(builder, data, validationStrategy);
  }
  
  public static final Type TYPE = new Type();
  
  @Override
  public DataType<URIScheme> getDataType() {
    return TYPE;
  }
  
  
  /**
   * These constants are built with builder, so they must stay declared after it.
   */
  public static final URIScheme HTTP = new URIScheme("http");
  
  public static final URIScheme HTTPS = new URIScheme("https");
  
  public static final URIScheme FILE = new URIScheme("file");
  public static final URIScheme LN = new URIScheme("ln");
  
  public static final class Type extends AbstractUnicode.UnicodeType<URIScheme> {
    
    private Type() {
      super(8, NIL);
    }
    
    @Override
    public UIName getUIName() {
      return 
        UIName.DE("URIScheme");
    }
    
    @Override
    public Symbol getSymbol() {
      return Symbol.BULLET_BLUE_16;
    }
    @Override
    protected UnicodeBuilder<URIScheme> getUnicodeBuilder() {
      return builder;
    }
    
  }
  private static class URISchemeBuilder extends UnicodeBuilder<URIScheme> {
    private URISchemeBuilder() {
      super(NIL);
    }
    @Override
    CharSequence normalize(CharSequence data) throws InvalidDataException {
      // The validator's result becomes the normalized form, and it may throw InvalidDataException
      // for an unacceptable scheme.
      return ln.base_data.text.UnicodeValidator.URI_SCHEME.validate(data);
    }
    @Override
    URIScheme fromSequence(CharSequence value) {
      // Uses valueOf, so an empty sequence again gives NIL.
      return URIScheme.valueOf(value);
    }
    @Override
    boolean isValid(CharSequence normalizedData) {
      return ln.base_data.text.UnicodeValidator.URI_SCHEME.isValid(normalizedData);
    }
  }
}
