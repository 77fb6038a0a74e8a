package ln.base_data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;

import ln.base_data.Data;

/**
 * Serializes a property as-is if it's not NIL, or omit the property.
 */
public final class NILPropertyFilter extends SimpleBeanPropertyFilter {

    /**
     * The NIL check is made on pojo, the object owning the property, so a NIL owner has all its
     * properties omitted.
     */
    public void serializeAsField(Object pojo, JsonGenerator jgen, SerializerProvider provider, PropertyWriter writer) throws Exception {
        // Only Data values that are NIL are omitted.
        if (pojo instanceof Data && ((Data<?>) pojo).isNIL()) {
            // Formats that cannot drop fields get a placeholder through serializeAsOmittedField
            // instead.
            if (!jgen.canOmitFields()) writer.serializeAsOmittedField(pojo, jgen, provider);
        } else {
            writer.serializeAsField(pojo, jgen, provider);
        }
    }
}
