package ln.base_encode._internal;

/**
 * Provides methods for performing the XOR-operation used for OTP-encryption.
 */
public final class OTPUtil
{
    /**
     * Throws even when called through reflection.
     */
    private OTPUtil()
    {
        // no instances
        throw new IllegalStateException();
    }


    /**
     * Performs XOR encryption and decryption with the given key on the given data.
     *
     * @param key the key used for the transfomration
     * @param data the data that shall be transformed
     * @return the xor-transformed data
     */
    public static byte[] transform( byte[] key, byte[] data )
    {
        // Null data returns null before the key is checked.
        if( data == null ) { return null; }
        if( (key == null) || (key.length == 0) )
        { throw new IllegalArgumentException( "The key for the OTP encryption must not be empty!" ); }
        if( data.length == 0 ) { return new byte[0]; }

        // The key repeats cyclically: with a 3-byte key and 5 data bytes, key indices 0,1,2,0,1
        // are used. Applying the same key twice restores the data.
        int keyIdx = 0;
        byte[] result = new byte[data.length];
        for( int i = 0; i < data.length; i++ )
        {
            if( keyIdx >= key.length ) { keyIdx = 0; }
            result[i] = (byte) (data[i] ^ key[keyIdx]);
            keyIdx++;
        }
        return result;
    }
}
