/*
 * Adapts a plain Iterator of rows into a RowIterator that also reports the table definition the
 * rows follow. hasNext and next forward to the wrapped iterator. Removal is always refused with
 * UnsupportedOperationException, whatever the wrapped iterator allows.
 */
package ln.base_data.modeling.table;

import java.util.Iterator;

public class DefaultRowIterator<T extends Row> implements RowIterator<T> {

  private final TableDefinition tableDefinition;

  private final Iterator<? extends T> iterator;

  public DefaultRowIterator(final TableDefinition tableDefinition, final Iterator<? extends T> iterator) {

    this.tableDefinition = tableDefinition;
    this.iterator = iterator;
  }

  @Override
  public TableDefinition getTableDefinition() {
    return this.tableDefinition;
  }

  @Override
  public boolean hasNext() {
    return this.iterator.hasNext();
  }

  @Override
  public T next() {
    return this.iterator.next();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("remove is not supported!");
  }
}
