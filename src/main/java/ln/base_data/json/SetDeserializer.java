/*
 * Rebuilds a ReadableDataSet from the "items" array by turning the base class's element list into
 * an ISet and wrapping it.
 */
package ln.base_data.json;

import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.set.ISet;

import ln.base_data.Data;
import ln.base_data.collection.ReadableDataSet;

/**
 * Deserializes a {@link ReadableDataSet}.
 */
public final class SetDeserializer extends AbstractDataCollectionDeserializer<ReadableDataSet> {

    public SetDeserializer() {
        super(ReadableDataSet.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ReadableDataSet valueOf(IList<Data> content) {
        // The ordered list is handed whole to ISet.ofAll, so how repeated elements are treated
        // depends on that factory.
        return ReadableDataSet.valueOf(ISet.ofAll(content));
    }
}
