/*
 * Keeps the NIL value and the decoder ID that a decoder is built with, and decodes strings with
 * them: the empty string gives the stored NIL, and any other string goes to decodeNotNIL, whose
 * InvalidDataException is rethrown as a DecodingException so callers see only one kind of failure.
 */
package ln.base_data.decode;

import java.io.Serializable;

import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

/**
 * A data decoder with a fixed decoder ID; the empty string decodes to NIL.
 */
public abstract class AbstractDataDecoder<T extends Data> implements DataDecoder<T>, Serializable {
    private static final long serialVersionUID = 2411587317470405162L;

    private final T nil;
    private final int decoderID;

    protected AbstractDataDecoder(T nil, int decoderID) {
        this.nil = nil;
        this.decoderID = decoderID;
    }

    public final T NIL() {
        return nil;
    }

    @Override
    public final int getDecoderID() {
        return decoderID;
    }

    @Override
    public final T decode(@NotNull String encoded) throws DecodingException {
        // The empty check comes first, so decodeNotNIL never receives an empty string.
        if (encoded.isEmpty()) {
            return nil;
        }
        try {
            return decodeNotNIL(encoded);
        } catch (InvalidDataException e) {
            throw DecodingException.invalidData(e);
        }
    }

    /**
     * decodes a non-empty string
     */
    protected abstract T decodeNotNIL(String encoded) throws DecodingException, InvalidDataException;
}
