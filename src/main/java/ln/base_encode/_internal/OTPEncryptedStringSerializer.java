/*
 * Writes an OTPEncryptedString's cipher bytes as Base64 JSON text, the form
 * OTPEncryptedStringDeserializer reads back.
 */
package ln.base_encode._internal;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import ln.base_encode.OTPEncryptedString;

/**
 * Serializes a {@link ln.base_encode.OTPEncryptedString} into a Base64-encoded {@link String}.
 */
public final class OTPEncryptedStringSerializer extends StdSerializer<OTPEncryptedString>
{
    /**
     * Creates a new instance.
     */
    public OTPEncryptedStringSerializer()
    { super( OTPEncryptedString.class ); }


    @Override
    public void serialize( OTPEncryptedString value, JsonGenerator gen, SerializerProvider provider )
        throws IOException
    {
        // An empty value becomes JSON null and getCipher is never called for it; otherwise
        // writeBinary Base64-encodes the cipher bytes with Jackson's default variant.
        if( value.isEmpty() ) { gen.writeNull(); }
        else { gen.writeBinary( value.getCipher() ); }
    }
}
