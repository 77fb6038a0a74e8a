/*
 * Describes one column of a table: its data type, ID, identifier, name, primary-key flag and a
 * display hint. Every getter carries JsonIgnore, so Jackson skips them when binding this type.
 */
package ln.base_data.modeling.table;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.other.UserDefinedDataType;
import ln.base_data.text.ID;
import ln.base_data.text.Identifier;
import ln.base_data.text.Name;

public interface ColumnDefinition {

  public static enum Hint {

    NONE,
    ROW_FORMAT,
    DISPLAY_NAME,
    SYMBOL,
    LEVEL,
    CHOOSABLE,
    NOT_EDITABLE,
    ;
  }

  @JsonIgnore
  public abstract UserDefinedDataType getColumnDataType();

  @JsonIgnore
  public abstract ID getID();

  @JsonIgnore
  public abstract Identifier getIdentifier();

  @JsonIgnore
  public abstract Name getName();

  @JsonIgnore
  public abstract boolean isPrimaryKey();

  @JsonIgnore
  public abstract Hint getHint();
}
