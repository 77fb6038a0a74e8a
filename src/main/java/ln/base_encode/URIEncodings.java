package ln.base_encode;

import com.lucanet.base.collection.map.RMap;
import com.lucanet.base.collection.map.WMap;

import java.util.Arrays;

import ln.base_data.text.CharBuffer;

/**
 * Provides methods for encoding character sequences into valid URIs.
 *
 * <p>
 * The <code>URI.create(...)</code>-methods sometimes throw exceptions for invalid URI strings. In addition to that,
 * they do not automatically encode the URI-string. Especially in cases where arbitrary strings are supposed to be
 * part of URIs, performing URI setup manually is tedious and error-prone (arrays are passed beside the URI string,
 * which may or may not be encoded already). This class provides methods that convert arbitrary character sequences
 * to valid URI components:
 * </p>
 *
 * {@snippet :
 * URI base = URI.create( "https://host.example/?path=etal" + ("bli/bla") ); // CRASH!
 * // too tedious and error-prone:
 * try
 * {
 *    URI safeUri = URI.create( "https://host.example/?path=etal" + URLEncoder("bli/bla", CharEncoding.UTF_8) );
 * }
 * catch( UnsupportedEncodingException uee ) { throw new AssertionError( uee ); }
 * // least awkward way:
 * URI withoutPathArgs = URI.create( "https://host.example" );
 * URI encodedUri = withoutPathArgs.resolve( "?path="+URIEncodings.encode( URIPart.QUERY, "etal"+"bli/bla" ) );
 * }
 *
 * <p>
 * We perform white listing here; we avoid blacklisting because URIs are extremely sensitive when it comes to special
 * characters. Even a single invalid character (one that is not escaped) can lead to entirely forged URIs or have
 * fatal effects on the receiving application.
 * </p>
 *
 * <p>
 * It must be taken into account that this best-effort sanitization may only perform of part of the full encoding that
 * may be required for the receiving system. Be it an application server, a database system, and OLAP cube processor
 * or what else: There is no safe way around properly valdiating and filtering user information; this class can only
 * help to do the encoding you require and think of. Safety is in your hands.
 * </p>
 */
public final class URIEncodings
{
    /**
     * All known URI parts that can be encoded.
     */
    public static enum URIPart
    {
        USER,
        PASSWORD,
        REG_NAME,
        IP6_ZONE_ID,
        PATH_SEGMENT,
        QUERY,
        FRAGMENT
    }

    private static class AllowedCharSet
    {
        /**
         * The table covers ASCII only. Any character at 128 or above is always escaped.
         */
        private final boolean[] allowed = new boolean[128];

        private AllowedCharSet()
        {
            initDefaults();
        }

        private void initDefaults()
        {
            // Letters, digits and "-_.~" are the RFC 3986 unreserved characters, allowed in every
            // part.
            allowRange( '0', '9' );
            allowRange( 'a', 'z' );
            allowRange( 'A', 'Z' );
            allowChars( "-_.~" );
        }

        private void addSubDelims()
        {
            // The RFC 3986 sub-delimiters.
            allowChars( "!$&'()*,;=" );
        }

        private void allowChars( String chars )
        {
            for( int i = 0; i < chars.length(); i++ )
            {
                // Characters must be below 128, or the table index is out of range.
                allowed[ chars.charAt( i ) ] = true;
            }
        }

        private void allowRange( char from, char to )
        {
            for( char c = from; c <= to; c++ )
            { allowed[ c ] = true; }
        }


        /**
         * The buffer is created only at the first character that needs escaping. If none does, the
         * input itself is returned.
         */
        private CharSequence encode( CharSequence in )
        {
            CharBuffer outBuffer = null;
            int inLength = in.length();
            for( int i = 0; i < inLength; i++ )
            {
                char c = in.charAt( i );
                boolean charAllowed = (c < 128) && allowed[c];
                if( charAllowed )
                {
                    if( outBuffer != null )
                    { outBuffer.append( c ); }
                }
                else
                {
                    if( outBuffer == null )
                    {
                        outBuffer = new CharBuffer();
                        // Every character before i was allowed, so the prefix is copied unchanged.
                        for( int k = 0; k < i; k++ )
                        { outBuffer.append( in.charAt( k ) ); }
                    }

                    // A high surrogate followed by a low surrogate forms one code point and
                    // becomes one four-byte UTF-8 sequence.
                    boolean leadingToSurrogate = false;
                    if( (c >= 0x00D800) && (c <= 0x00DBFF) )
                    {
                        if( (i+1) < inLength )
                        {
                            char cNext = in.charAt(i + 1);
                            leadingToSurrogate = ( (cNext >= 0x00DC00) && (cNext <= 0x00DFFF) );
                        }
                    }
                    else if( (c >= 0x00DC00) && (c <= 0x00DFFF) )
                    {
                        // surrogate part without a leading surrogate
                    }
                    else
                    { /* non-surrogate character */ }

                    // a valid surrogate pair is encoded together, any other character alone
                    byte[] utf8Bytes = CharEncoding.UTF_8.encode( in.subSequence(i, i+(leadingToSurrogate ? 2 : 1)) );
                    // Skips the low surrogate that was already encoded with its pair.
                    if( leadingToSurrogate ) { i++; }
                    for( byte b : utf8Bytes )
                    {
                        outBuffer.append( '%' );
                        // Converts to 0..255; for example, byte -61 becomes 195 (0xC3). 'é' gives
                        // bytes 0xC3 0xA9, so it becomes two escapes.
                        int unsignedByte = (b < 0) ? (b+256) : b;
                        outBuffer.append( HexEncodings.encodeHexHH( unsignedByte ) );
                    }
                }
            }
            return (outBuffer != null) ? outBuffer : in;
        }
    }


    private static final RMap<URIPart, AllowedCharSet> encoders;
    static
    {
        WMap<URIPart, AllowedCharSet> m = WMap.of();

        // The zone id gets only the defaults.
        AllowedCharSet ip6ZoneId = new AllowedCharSet();
        m.force( URIPart.IP6_ZONE_ID, ip6ZoneId );

        {
            // One instance is shared by USER, PASSWORD and REG_NAME, so changing it affects all
            // three.
            AllowedCharSet users = new AllowedCharSet();
            users.addSubDelims();
            users.allowChars( "+" );
            m.force( URIPart.USER, users );
            m.force( URIPart.PASSWORD, users );
            m.force( URIPart.REG_NAME, users );
        }

        {
            // '/' is not allowed here, so a slash inside a segment is escaped and cannot split the
            // path.
            AllowedCharSet segment = new AllowedCharSet();
            segment.addSubDelims();
            segment.allowChars( ":@" );
            m.force( URIPart.PATH_SEGMENT, segment );
        }

        {
            // QUERY and FRAGMENT share this set. '/' and '?' stay literal.
            AllowedCharSet query = new AllowedCharSet();
            query.addSubDelims();
            query.allowChars( ":@/?+" );
            m.force( URIPart.QUERY, query );
            m.force( URIPart.FRAGMENT, query );
        }

        encoders = m;
    }

    // no instances
    private URIEncodings()
    { }


    /**
     * Encodes arbitrary character sequences into valid URI fragments.
     *
     * @param part the part the given sequence belongs to
     * @param in the sequence that shall be used for this URI part
     * @return the URI fragment to be used in the URI
     */
    public static CharSequence encode( URIPart part, CharSequence in )
    {
        // Every URIPart must have an entry in the static map. Empty input is returned as is.
        return (in.length() == 0) ? in : encoders.get( part ).encode( in );
    }


    /**
     * Decodes an escaped character sequence.
     *
     * @param in the sequence that needs to be unescaped
     * @return the unescaped sequence
     * @throws DecodingException if escaping is invalid and cannot be decoded
     */
    public static CharSequence decode( CharSequence in )
        throws DecodingException
    {
        if( in.length() == 0 ) { return in; }
        CharBuffer result = null;
        byte[] escapedBytes = null;
        int inLength = in.length();
        for( int i = 0; i < inLength; i++ )
        {
            char c = in.charAt( i );
            if( c == '%' )
            {
                if( result == null )
                {
                    // Each escape takes three characters, so (inLength-i)/3 bounds all escapes
                    // left. The array is allocated once and reused for every later run.
                    escapedBytes = new byte[(inLength-i)/3];
                    result = new CharBuffer();
                    for( int k = 0; k < i; k++ )
                    { result.append( in.charAt( k ) ); }
                }

                int byteIndex = 0;
                while( true )
                {
                    // Two hex characters must follow the '%'.
                    if( i > (inLength - 3) ) { throw DecodingException.notDecodable( in ); }
                    int byteVal = HexEncodings.decodeHexHH( in.subSequence( i+1, i+3 ) );
                    // Maps 0..255 to a signed byte; for example, 195 becomes -61.
                    byte signedByte = (byte) ((byteVal < 128) ? byteVal : (byteVal - 256));
                    escapedBytes[byteIndex++] = signedByte;
                    i+=3;
                    // Consecutive escapes are collected into one run so multi-byte UTF-8 sequences
                    // decode together. '+' is left unchanged.
                    if( (i >= inLength) || (in.charAt(i) != '%') )
                    { break; }
                }
                // only the bytes of the current escape run are decoded
                String escaped = CharEncoding.UTF_8.decode( Arrays.copyOf( escapedBytes, byteIndex ) );
                result.append( escaped );
                // i already points past the run, and the loop increment would skip that character.
                i--;
            }
            else if( result != null )
            {
                result.append( c );
            }
        }
        return (result != null) ? result : in;
    }
}
