/*
 * Contract for immutable data values, each tied to a DataType and possibly NIL, that can encode,
 * stream and format themselves. Jackson serializes implementations from fields of any visibility,
 * ignores getters and setters, records the concrete type in a "DataTypeId" property resolved by
 * DataTypeIdResolver, and applies the filter named "NILPropertyFilter".
 */
package ln.base_data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

import ln.base_data.json.DataTypeIdResolver;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.Encodable;
import ln.base_util.Immutable;

@Immutable
@com.fasterxml.jackson.annotation.JsonTypeInfo(
        use = com.fasterxml.jackson.annotation.JsonTypeInfo.Id.CUSTOM,
        include = com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY,
        property = "DataTypeId"
)
@com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver(DataTypeIdResolver.class)
@com.fasterxml.jackson.annotation.JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonFilter("NILPropertyFilter")
public interface Data<T extends Data> extends Serializable, Encodable {

    @JsonIgnore
    DataType<T> getDataType();

    @JsonIgnore
    boolean isNIL();

    /**
     * AbstractData makes this final and returns a display or debug form, not the encoding.
     */
    String toString();

    String encode();

    void streamTo(OutputStream out) throws IOException;

    Text format(DataFormatContext context);

    TextOrientation getTextOrientation();

    /**
     * Alignment hint for display; AbstractData returns LEFT unless overridden.
     */
    public static enum TextOrientation {
        LEFT,

        CENTER,

        RIGHT,
    }
}
