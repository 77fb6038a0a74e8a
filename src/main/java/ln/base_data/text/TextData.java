/*
 * Marks sortable data that can report emptiness, with isEmpty kept out of JSON, and adds a marker
 * interface for such types.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.SortableData;

public interface TextData<T extends SortableData> extends SortableData<T> {

    @JsonIgnore boolean isEmpty();

    interface TextDataType<T extends Data> extends DataType<T> {}

}
