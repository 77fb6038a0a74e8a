/*
 * Sortable data that also has a natural order through Comparable and can take data constraints.
 */
package ln.base_data;

import ln.base_data.constraints.DataConstrainable;

import org.jetbrains.annotations.NotNull;

public interface NaturalOrderedData<T extends SortableData> extends SortableData<T>, DataConstrainable, Comparable<T> {
    @Override int compareTo( @NotNull T o);
}
