package ln.base_data.decode;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import ln.base_data.Data;
import ln.base_encode.Decoder;
import ln.base_encode.DecodingException;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

/**
 * A decoder for data values of one decoder ID. A data type is its own first decoder; further decoders read legacy IDs.
 */
public interface DataDecoder<T extends Data> extends Decoder<T> {

    @Override
    int getDecoderID();

    @Override
    T decode(@NotNull String encoded) throws DecodingException;

    /**
     * Reads a value as written by {@code Data.streamTo}: a version byte (0 for NIL), then the string form.
     */
    @Override
    default T decode(InputStream in) throws IOException {
        final int version = in.read();
        if (version < 0) {
            throw new EOFException();
        }
        if (version == 0) {
            return decode("");
        }
        return decode(HessianCompression.readString(in));
    }
}
