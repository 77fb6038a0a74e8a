/*
 * Describes a table's columns, readable by index; JsonIgnore excludes the column count from
 * Jackson binding.
 */
package ln.base_data.modeling.table;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface TableDefinition {


  @JsonIgnore
  public abstract int getColumnCount();

  public abstract ColumnDefinition getColumnDefinition(int columnIndex);

}
