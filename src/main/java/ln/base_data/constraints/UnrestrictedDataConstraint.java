/*
 * Passes every value through unchanged and is meant to be used through one shared instance. JSON
 * creation returns that instance, and equals and hashCode treat all instances of the class as one
 * value.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonCreator;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;

/**
 * {@link UnrestrictedDataConstraint} implements an unlimited filter: every value is accepted unchanged.
 */
public final class UnrestrictedDataConstraint<T extends Data> extends AbstractDataConstraint<T> {

  private static final long serialVersionUID = 3758492542902494937L;

  /**
   * Shared instance that JSON deserialization returns through getInstance.
   */
  public final static UnrestrictedDataConstraint INSTANCE =  new UnrestrictedDataConstraint();

  @JsonCreator
  private static UnrestrictedDataConstraint<?> getInstance() {
    return INSTANCE;
  }

  public UnrestrictedDataConstraint() {
    super(UIText.DE("Ohne Einschränkung"));
  }

  /**
   * Delegates to DataConstraint.unrestricted() and casts the result to the caller's element type.
   */
  public static <E extends Data> UnrestrictedDataConstraint<E> getUnrestrictedDataConstraints() {
    return (UnrestrictedDataConstraint) DataConstraint.unrestricted();
  }

  @Override
  public T accept(T data) { return data; }

  @Override
  int typeId() { return 600; }

  /**
   * There is no state, so there is no content to encode.
   */
  @Override
  String encodeContent() { return ""; }

  @Override
  public Text getConstraintNotation(DataType<T> type, DataFormatContext context) {
    return Text.valueOf(getDataTypeName(type, context));
  }

  /**
   * Any object of exactly this class is equal, which matches hashCode being based only on the
   * class.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null || !o.getClass().equals(getClass())) return false;
    return true;
  }

  @Override
  public int hashCode() { return getClass().hashCode(); }
}
