/*
 * A row whose column values are read as Data by index.
 */
package ln.base_data.modeling.table;

import ln.base_data.Data;

public interface Row {

  public abstract int getColumnCount();

  public abstract Data getColumnData(int columnIndex);

}
