/*
 * Writes a ReadableDataMap only in typed form: a type-prefixed object holding an "entries" array
 * of {key, value} objects. Each key and value is written by the serializer of its own runtime
 * class and with the same type serializer, so every one of them carries its own type id. Plain
 * serialize refuses because Data keys cannot be JSON field names. MapDeserializer reads this
 * layout back.
 */
package ln.base_data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.lucanet.base.collection.map.RMap;

import java.io.IOException;

import ln.base_data.collection.ReadableDataMap;

/**
 * A serializer used for {@link ReadableDataMap map}s.
 */
public final class MapSerializer extends StdSerializer<ReadableDataMap> {

    public MapSerializer() {
        super(ReadableDataMap.class);
    }

    @Override
    public void serialize(ReadableDataMap value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Reached when a map is serialized without type information, for example through a
        // use-site declared as a plain map type.
        throw JsonMappingException.from(
            gen,
            "A ReadableDataMap can only be serialized along with type information: its Data keys cannot be represented as plain JSON object keys. Declare the use-site as Data instead of a plain map interface."
        );
    }

    @Override
    public void serializeWithType(ReadableDataMap value, JsonGenerator gen, SerializerProvider provider, TypeSerializer typeSer) throws IOException {
        gen.setCurrentValue(value);
        // The START_OBJECT shape makes the type wrapper an object, so "entries" can be written as
        // a field inside it.
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(gen, typeSer.typeId(value, JsonToken.START_OBJECT));

        gen.writeFieldName("entries");
        gen.writeStartArray();

        // The raw cast assumes iterating the map yields RMap.Entry objects; the iteration order
        // becomes the order of the array.
        for (RMap.Entry entry : (Iterable<RMap.Entry>) value) {
            gen.writeStartObject();
            // key
            gen.writeFieldName("key");
            // The serializer is looked up per key class because keys of one map may be different
            // Data subclasses; passing typeSer writes each key's type id so it can be resolved on
            // reading.
            JsonSerializer<Object> keySer = provider.findValueSerializer(entry.key().getClass());
            keySer.serializeWithType(
                entry.key(),
                gen,
                provider,
                typeSer
            );
            // value
            gen.writeFieldName("value");
            JsonSerializer<Object> valueSer = provider.findValueSerializer(entry.value().getClass());
            valueSer.serializeWithType(
                entry.value(),
                gen,
                provider,
                typeSer
            );
            // end object
            gen.writeEndObject();
        }

        gen.writeEndArray();
        // The suffix closes what writeTypePrefix opened, so the two calls must stay paired around
        // the array.
        typeSer.writeTypeSuffix(gen, typeIdDef);
    }

}
