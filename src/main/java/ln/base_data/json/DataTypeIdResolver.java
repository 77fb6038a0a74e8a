/*
 * Converts Data values to string type ids and back. On write, the id is the decimal form of the
 * value's data type encoder ID. On read, the id is parsed as an integer: four fixed ids map to the
 * user-defined type and the three collection types. Any other id is looked up through DataUtils,
 * and the class of that data type's NIL value becomes the target type.
 */
package ln.base_data.json;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;

import java.io.IOException;

import ln.base_data.Data;
import ln.base_data.DataUtils;
import ln.base_data.collection.ReadableDataList;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.collection.ReadableDataSet;
import ln.base_data.other.UserDefinedDataType;

/**
 * Resolves type IDs on the fly. The IDs given to Data when serialized are the data type encoder IDs, and this resolves
 * them to a specific Data type.
 */
public final class DataTypeIdResolver extends TypeIdResolverBase {

    @Override
    public String idFromValue(Object o) {
        // A null argument also ends in an exception, because o.getClass() is evaluated while the
        // message is built.
        if (!(o instanceof Data)) throw new IllegalStateException("Must only be used for Data, but " + o.getClass() + " was passed!");
        // Concatenating with "" turns the encoder ID into its decimal text, for example 254
        // becomes "254", which typeFromId parses back.
        return "" + ((Data<?>) o).getDataType().getEncoderID();
    }

    @Override
    public String idFromValueAndType(Object o, Class<?> aClass) {
        // The class argument is ignored; the id depends only on the value.
        return idFromValue(o);
    }

    @Override
    public JsonTypeInfo.Id getMechanism() {
        return JsonTypeInfo.Id.CUSTOM;
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String s) throws IOException {
        // An id that is not a decimal integer throws NumberFormatException.
        switch (Integer.parseInt(s)) {
            // user-defined type
            case 174:
                return context.getTypeFactory().constructParametricType(UserDefinedDataType.class, Data.class);
            // list
            case 254:
                // The wildcard list type is matched by the ReadableDataList deserializer that
                // DataModule registers.
                return context.getTypeFactory().constructType(new TypeReference<ReadableDataList<? extends Data<?>>>() {});
            // set
            case 255:
                return context.getTypeFactory().constructType(new TypeReference<ReadableDataSet<? extends Data<?>>>() {});
            // map
            case 256:
                return context.getTypeFactory().constructType(new TypeReference<ReadableDataMap<? extends Data<?>, ? extends Data<?>>>() {});
            // class of the data type's NIL value
            default:
                // For any other id, all values of that data type are read as the runtime class of
                // its NIL value.
                return context.getTypeFactory().constructSimpleType(
                    DataUtils.getDataType(Integer.parseInt(s)).NIL().getClass(),
                    new JavaType[0]
                );
        }
    }
}
