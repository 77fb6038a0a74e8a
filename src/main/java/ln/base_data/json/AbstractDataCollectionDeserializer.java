/*
 * Reads the whole JSON object as a tree, takes its "items" array and converts each element to Data
 * through the same ObjectMapper, so each element's own type id decides its concrete class. The
 * elements are collected in array order into an IList, which is handed to the subclass's valueOf
 * to build the final collection. Subclasses choose only the result type. This is the layout
 * IterableSerializer writes when type information is present.
 */
package ln.base_data.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.list.IListBuilder;

import java.io.IOException;
import java.util.Iterator;

import ln.base_data.Data;

/**
 * An abstract deserializer for {@link Data} collections, which
 * require the elements to come in an "items" array field.
 */
abstract class AbstractDataCollectionDeserializer<T> extends StdDeserializer<T> {

    AbstractDataCollectionDeserializer(Class<T> vc) {
        super(vc);
    }

    @SuppressWarnings("UnstableApiUsage")
    @Override
    public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The cast assumes the parser was created by an ObjectMapper; any other codec fails here
        // with a ClassCastException.
        ObjectMapper mapper = (ObjectMapper) p.getCodec();
        ObjectNode root = mapper.readTree(p);
        // Without an "items" field, get returns null and elements() below throws a
        // NullPointerException; a non-array value fails this cast. An empty array yields an empty
        // list.
        ArrayNode arrayNode = (ArrayNode) root.get("items");

        // build the list
        IListBuilder<Data> builder = IListBuilder.of();
        Iterator<JsonNode> it = arrayNode.elements();
        while (it.hasNext()) {
            // convertValue runs the polymorphic type handling again for each element, so the
            // elements of one array may be of different Data classes.
            builder.inject(mapper.convertValue(it.next(), Data.class));
        }
        return valueOf(builder.build());
    }

    protected abstract T valueOf(IList<Data> content);
}
