/*
 * A Table into which rows can be inserted at an index and from which they can be deleted by index.
 */
package ln.base_data.modeling.table;

public interface WriteableTable<T extends Row> extends Table<T> {

  public abstract void addRow(int rowIndex, T row);

  public abstract void deleteRow(int rowIndex);

}
