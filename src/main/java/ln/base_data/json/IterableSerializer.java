package ln.base_data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.lucanet.base.collection.ICollection;
import com.lucanet.base.collection.iterate.ObjectIterable;

import java.io.IOException;
import java.util.Iterator;

import ln.base_data.Data;

/**
 * Serializes an object that is iterable into an array.
 */
public final class IterableSerializer<T extends Data<?> & ICollection> extends StdSerializer<T> {

    /**
     * The handled type is null here, while DataModule uses the class-taking constructor.
     */
    public IterableSerializer() {
        this(null);
    }

    public IterableSerializer(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public void serialize(T value, JsonGenerator generator, SerializerProvider serializers) throws IOException {
        generator.setCurrentValue(value);

        // Elements are always written with the type serializer for Data, even when the collection
        // itself is written untyped.
        TypeSerializer typeSer = serializers.findTypeSerializer(serializers.constructType(Data.class));
        generator.writeStartArray();
        serializeElements(value, generator, serializers, typeSer);
        generator.writeEndArray();
    }

    // With type information, the elements are written into an "items" array field of the typed object.
    @Override
    public void serializeWithType(T value, JsonGenerator g, SerializerProvider ctxt, TypeSerializer typeSer) throws IOException
    {
        g.setCurrentValue(value);
        // The typed form is an object holding the type id and an "items" array, which is what
        // AbstractDataCollectionDeserializer reads. The untyped form is a bare array.
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(g, typeSer.typeId(value, JsonToken.START_OBJECT));
        g.writeFieldName("items");
        g.writeStartArray();
        // The same type serializer that tagged the collection tags every element.
        serializeElements(value, g, ctxt, typeSer);
        g.writeEndArray();
        typeSer.writeTypeSuffix(g, typeIdDef);
    }

    /**
     * Serializes each element with its own value serializer, writing type information with the given type serializer.
     */
    private static void serializeElements(ObjectIterable<?> value, JsonGenerator generator, SerializerProvider serializers, TypeSerializer typeSer) throws IOException {
        // we only ever receive Data and use that exclusively as key and value type,
        // so they must always serialized with WritableTypeIDs because they don't have any defaults.

        Iterator<?> it = value.iterator();

        while (it.hasNext()) {
            // Elements must be non-null, since getClass is called on each to find its serializer.
            Object obj = it.next();
            // we don't know this particular object's serializer in advance as it might also be an extension;
            // therefore, we must check on a per object basis
            JsonSerializer<Object> elementSerializer = serializers.findValueSerializer(obj.getClass());
            elementSerializer.serializeWithType(obj, generator, serializers, typeSer);
        }
    }
}
