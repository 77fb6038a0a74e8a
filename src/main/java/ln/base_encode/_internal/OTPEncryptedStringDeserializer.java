/*
 * Turns a JSON value holding Base64 text into an OTPEncryptedString by decoding it to bytes and
 * storing them as the cipher, pairing with OTPEncryptedStringSerializer, which writes the same
 * form.
 */
package ln.base_encode._internal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import ln.base_encode.OTPEncryptedString;

/**
 * Deserializes a {@link ln.base_encode.OTPEncryptedString} from a Base64-encoded {@link String}.
 */
public final class OTPEncryptedStringDeserializer extends StdDeserializer<OTPEncryptedString>
{
    /**
     * Creates a new instance.
     */
    public OTPEncryptedStringDeserializer()
    { super( OTPEncryptedString.class ); }


    @Override
    public OTPEncryptedString deserialize( JsonParser p, DeserializationContext ctxt )
        throws IOException
    {
        OTPEncryptedString result = new OTPEncryptedString();
        // getBinaryValue decodes the current token's Base64 text with Jackson's default variant;
        // the bytes are stored unchanged as the cipher.
        result.setCipher( p.getBinaryValue() );
        return result;
    }
}
