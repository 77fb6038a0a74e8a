/*
 * A single-instance data value whose only object is NIL. Every non-NIL comparison is equal, the
 * hash is 0, and it formats as the context's unknown text. The nested Type registers it under
 * encoder id 168 and rejects both encoding and decoding of non-NIL values.
 */
package ln.base_data.other;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

public final class Unknown extends AbstractUnsortableData<Unknown> {

    private static final long serialVersionUID = 8201864929421698904L;

    public static final Unknown NIL = new Unknown();

    /**
     * TYPE must come after NIL because Type's constructor reads Unknown.NIL; with the order
     * swapped it would receive null during static initialisation.
     */
    public static final Type TYPE = new Type();

    private Unknown() {
        // The constructor is private and called only for NIL, so NIL is the sole instance.
        super(NIL_INSTANCE);
    }

    @Override
    public DataType<Unknown> getDataType() {
        return TYPE;
    }

    @Override
    protected int hashCodeNotNIL() {
        return 0;
    }

    @Override
    protected boolean equalsNotNIL(Unknown data) {
        return true;
    }

    @Override
    protected Text formatNotNIL(DataFormatContext context) {
        return context.getUnknownText();
    }

    public static final class Type extends AbstractDataType<Unknown> {

        private Type() {
            super(168, Unknown.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Unbekannt");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.ERROR_16;
        }

        @Override
        protected String encodeNotNIL(Unknown unknown) {
            // With NIL as the only instance, this non-NIL path is not expected to run.
            throw new IllegalStateException("should never been called");
        }

        @Override
        protected Unknown decodeNotNIL(String encodedData) throws DecodingException {
            // Every non-NIL encoding is rejected.
            throw DecodingException.notDecodable(encodedData);
        }
    }
}
