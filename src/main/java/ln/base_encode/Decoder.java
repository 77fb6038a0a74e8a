/*
 * Contract for rebuilding an Encodable from a string or stream, with an integer decoder ID.
 */
package ln.base_encode;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public interface Decoder<T extends Encodable> {
    int getDecoderID();

    T decode(@NotNull String encoded) throws DecodingException;

    T decode(InputStream encodedStream) throws IOException;
}
