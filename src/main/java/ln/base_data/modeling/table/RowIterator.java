/*
 * An ObjectIterator over rows that also reports the table definition they follow.
 */
package ln.base_data.modeling.table;

import com.lucanet.base.collection.iterate.ObjectIterator;

public interface RowIterator<T extends Row> extends ObjectIterator<T> {

  public abstract TableDefinition getTableDefinition();
}
