/*
 * An Iterable of rows that reports its table definition and whose iterator is narrowed to a
 * non-null RowIterator.
 */
package ln.base_data.modeling.table;

import org.jetbrains.annotations.NotNull;

public interface RowIterable<T extends Row> extends Iterable<T> {

  public abstract TableDefinition getTableDefinition();

  @NotNull
  @Override
  abstract public RowIterator<T> iterator();
}
