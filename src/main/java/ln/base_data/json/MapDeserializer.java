/*
 * Reads the JSON object as a tree and walks its "entries" array, in which each element is an
 * object with "key" and "value" fields. This is the layout MapSerializer writes. Each key and
 * value is converted to Data through the mapper's polymorphic type handling and injected into a
 * linked map builder in array order. The built map is then wrapped as a ReadableDataMap.
 */
package ln.base_data.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lucanet.base.collection.map.ILinkedMapBuilder;

import java.io.IOException;
import java.util.Iterator;

import ln.base_data.Data;
import ln.base_data.collection.ReadableDataMap;

public final class MapDeserializer extends StdDeserializer<ReadableDataMap> {

    public MapDeserializer() {
        super(ReadableDataMap.class);
    }

    @Override
    public ReadableDataMap deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        ObjectMapper mapper = (ObjectMapper) p.getCodec();
        ObjectNode root = mapper.readTree(p);
        // A missing "entries" field leaves null here, and elements() below throws a
        // NullPointerException.
        ArrayNode arrayNode = (ArrayNode) root.get("entries");

        // build the map
        ILinkedMapBuilder<Data, Data> builder = ILinkedMapBuilder.of();
        Iterator<JsonNode> it = arrayNode.elements();

        while (it.hasNext()) {
            // Each array element must be a JSON object; anything else fails this cast.
            ObjectNode nextNode = (ObjectNode) it.next();
            builder.inject(
                mapper.convertValue(nextNode.get("key"), Data.class),
                mapper.convertValue(nextNode.get("value"), Data.class)
            );
        }

        return ReadableDataMap.valueOf(builder.build());
    }

}
