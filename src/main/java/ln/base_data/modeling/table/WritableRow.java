/*
 * A Row whose column values can be replaced by index.
 */
package ln.base_data.modeling.table;

import ln.base_data.Data;

public interface WritableRow extends Row {

  public abstract void setColumnData(int columnIndex, Data columnData);
}
