/*
 * IOException subtype for decoding failures, built through static factories over protected
 * constructors. notDecodable prefixes the offending text with "could not parse: " and can keep a
 * cause; invalidData reuses an InvalidDataException's message and chains it.
 */
package ln.base_encode;

import java.io.IOException;

import ln.base_data.InvalidDataException;

public class DecodingException extends IOException {

    public static DecodingException notDecodable(CharSequence decoderText) {
        return new DecodingException("could not parse: "+decoderText);
    }

    public static DecodingException notDecodable(CharSequence decoderText, Throwable e) {
        return new DecodingException("could not parse: "+decoderText, e);
    }

    public static DecodingException invalidData(InvalidDataException e) {
        return new DecodingException(e.getMessage(), e);
    }

    protected DecodingException(String message) {
        super(message);
    }

    protected DecodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
