/*
 * Rebuilds a ReadableDataList from the "items" array by wrapping the base class's element list, in
 * the order of the JSON array.
 */
package ln.base_data.json;

import com.lucanet.base.collection.list.IList;

import ln.base_data.Data;
import ln.base_data.collection.ReadableDataList;

/**
 * Deserializes a {@link ReadableDataList}.
 */
public final class ListDeserializer extends AbstractDataCollectionDeserializer<ReadableDataList> {

    public ListDeserializer() {
        super(ReadableDataList.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ReadableDataList valueOf(IList<Data> content) {
        // The unchecked warning comes from passing the raw IList<Data> to the generic factory.
        return ReadableDataList.valueOf(content);
    }
}
