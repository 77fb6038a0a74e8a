package ln.base_data.spi;

import java.util.Collection;
import java.util.List;

import ln.base_data.AbstractDataType;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Bool;
import ln.base_encode.DecodingException;

/**
 * Test provider of the caller-supplied DataTypesProviderService: one extra type with ID 9000 over Bool values.
 * It adds no further decoder IDs, so the registry of the library's own types stays as it is.
 */
public class TestDataTypesProviderService implements DataTypesProviderService {
    /**
     * ID 9000 must not clash with any type ID the library registers itself; Bool.NIL serves as the
     * type's NIL.
     */
    public static final DataType<Bool> TYPE = new AbstractDataType<>(9000, Bool.NIL, ParameterCategory.OTHER) {
        @Override
        public UIName getUIName() {
            return UIName.GLOBAL("Test");
        }

        @Override
        protected String encodeNotNIL(Bool data) {
            // Encoding and decoding go through Bool, so the stored form equals Bool's own.
            return data.encode();
        }

        @Override
        protected Bool decodeNotNIL(String encoded) throws DecodingException {
            return Bool.TYPE.decode(encoded);
        }
    };

    @Override
    public Collection<DataType<? extends Data>> getDataTypesToRegister() {
        return List.of(TYPE);
    }
}
