/*
 * A row iterable that also gives its row count and access to a row by index.
 */
package ln.base_data.modeling.table;

public interface Table<T extends Row> extends RowIterable<T> {

  public abstract int getRowCount();

  public abstract T getRow(int index);

}
