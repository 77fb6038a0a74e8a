package ln.base_data;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import ln.base_data.decode.AbstractDataDecoder;
import ln.base_data.decode.DataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_util.HessianCompression;

/**
 * Base class of the data types. A data type is the codec, converter and parser of its values; NIL is encoded as
 * {@code ""} in the string form and as the byte 0 in the binary form.
 * <p>
 * The type ID serves as encoder ID and as decoder ID. The type is its own first decoder; additional decoders
 * (read-only legacy IDs) follow in the order they were added.
 */
public abstract class AbstractDataType<T extends Data> extends AbstractDataDecoder<T> implements DataType<T> {
    private static final long serialVersionUID = -2205377227271659727L;

    private final ParameterCategory category;
    private final transient List<DataDecoder<T>> dataDecoders = new ArrayList<>();

    /**
     * Must not call {@link #getSymbol()}: the symbol constants are built while the types initialise.
     */
    protected AbstractDataType(int typeID, T nil, ParameterCategory category) {
        super(nil, typeID);
        this.category = category;
        this.dataDecoders.add(this);
    }

    @Override
    public final ParameterCategory getCategory() {
        return category;
    }

    @Override
    public final int getEncoderID() {
        return getDecoderID();
    }

    @Override
    public final int getDataDecoderCount() {
        return dataDecoders.size();
    }

    @Override
    public final DataDecoder<T> getDataDecoder(int index) {
        return dataDecoders.get(index);
    }

    /**
     * adds a decoder for another decoder ID
     */
    protected final void addAdditionalDataDecoder(DataDecoder<T> decoder) {
        dataDecoders.add(decoder);
    }

    @Override
    public Symbol getSymbol() {
        return Symbol.NIL;
    }

    @Override
    public abstract UIName getUIName();

    @Override
    public final String encode(T data) {
        if (data.isNIL()) {
            return "";
        }
        return encodeNotNIL(data);
    }

    @Override
    public final T decode(InputStream in) throws IOException {
        final int version = in.read();
        if (version < 0) {
            throw new EOFException();
        }
        if (version == 0) {
            return NIL();
        }
        try {
            return decodeNotNIL(in, (byte) version);
        } catch (InvalidDataException e) {
            throw DecodingException.invalidData(e);
        }
    }

    /**
     * Converts a value of another type. NIL, and values that cannot be converted, give NIL.
     */
    @Override
    public final T convert(Data data) {
        if (data == null || data.isNIL()) {
            return NIL();
        }
        if (data.getDataType() == this) {
            //noinspection unchecked
            return (T) data;
        }
        try {
            return convertNotNIL(data);
        } catch (InvalidDataException e) {
            return NIL();
        }
    }

    @Override
    public final T parse(Text formattedString, DataFormatContext context) throws InvalidDataException {
        if (formattedString.isEmpty() || formattedString.equals(context.getNILText())) {
            return NIL();
        }
        return parseNotNIL(formattedString, context);
    }

    protected abstract String encodeNotNIL(T data);

    /**
     * Reads a non-NIL value of the given binary version; the default reads the string form, the twin of
     * {@code AbstractData.streamToNotNIL}.
     */
    protected T decodeNotNIL(InputStream in, byte version) throws IOException, InvalidDataException {
        return decodeNotNIL(HessianCompression.readString(in));
    }

    /**
     * converts a non-NIL value of another type; the default converts nothing
     */
    protected T convertNotNIL(Data data) throws InvalidDataException {
        throw InvalidDataException.notConvertable(data);
    }

    /**
     * parses a non-empty text; the default decodes the string form
     */
    protected T parseNotNIL(CharSequence chars, DataFormatContext context) throws InvalidDataException {
        try {
            return decodeNotNIL(chars.toString());
        } catch (DecodingException e) {
            throw InvalidDataException.notParsable(chars);
        }
    }

    /**
     * a deserialized type is the registered instance
     */
    protected final Object readResolve() throws ObjectStreamException {
        return DataUtils.getDataType(getDecoderID());
    }

    @Override
    public final boolean equals(Object o) {
        return this == o;
    }

    @Override
    public final int hashCode() {
        return getDecoderID();
    }

    @Override
    public String toString() {
        return NIL().getClass().getSimpleName() + "(" + getDecoderID() + ")";
    }
}
