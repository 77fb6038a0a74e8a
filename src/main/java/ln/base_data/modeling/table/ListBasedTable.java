/*
 * A Table that also exposes its rows as a List.
 */
package ln.base_data.modeling.table;

import java.util.List;

public interface ListBasedTable<T extends Row> extends Table<T> {

  public abstract List<? extends T> getRowList();
}
