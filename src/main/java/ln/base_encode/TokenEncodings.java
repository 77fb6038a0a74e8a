package ln.base_encode;

import ln.base_data.text.CharBuffer;
import ln.base_util.RegexUtil;

/**
 * Provides methods for encoding and decoding arrays of texts into/from a {@link String}.
 *
 * <p>These methods can be used to encode/decode multiple input to and from a single {@link String}, e.g. when a value
 * needs to be formatted for a specific serialization medium. Input values will be encoded differently, depending on
 * the chosen medium. Although the medium can be chosen arbitrarily, applications of
 * {@link ln.base_encode.TokenEncodings} typically use base64 or ASCII encoding:</p>
 *
 * {@snippet :
 * String encoded = TokenEncodings.encodeTokens("this", "needs", "to", "be", "encoded");
 * String encodedBase64 = ln.base_encode.base64.Base64Encodings.BASE64.encode(encoded);
 * // ... store or send value ...
 * // later:
 * CharSequence encodedBase64 = // ... read available representation ...
 * String encoded = ln.base_encode.base64.Base64Encodings.BASE64.decode(encodedBase64);
 * String[] decoded = TokenEncodings.decodeTokens(encoded);
 * }
 *
 * <p>It also possible to encode directly using ISO-8859-1, which enables conversion to/from bytes:</p>
 *
 * {@snippet :
 * String encoded = TokenEncodings.encodeTokens("this", "needs", "to", "be", "encoded");
 * byte[] encodedBytes = encoded.getBytes(CharEncoding.ISO_8859_1);
 * // ... store or send value ...
 * // later:
 * byte[] encodedBytes = // read from recipient ...
 * String encoded = new String(encodedBytes, CharEncoding.ISO_8859_1);
 * String[] decoded = TokenEncodings.decodeTokens(encoded);
 * }
 *
 * <p>The encoding identified semicolons (';') as separators of data. This means, values within a token that contain
 * a semicolon will be encoded such that the input values can later be extracted without ambiguity. This will alter
 * the value's content and the serialized value will now only match the original value after decoding it.</p>
 */
public class TokenEncodings
{
    /**
     * Escape for a literal '%', so a decoded '%' can always be told apart from the start of an
     * escape.
     */
    private static final char[] percentEscape = {'%','2','5'};
    /**
     * Escape for a literal ';', so that no raw ';' stays inside a token and every ';' in the
     * output is a separator.
     */
    private static final char[] semicolonEscape = {'%','3','B'};


    /**
     * Encodes a list of tokens into a single string from which the individual tokens can be extracted lossless.
     *
     * <p>Note that tokens must be decoded from the exact same format. This means the encoded string cannot be
     * transformed in any way (e.g. byte-encoding using a character encoding other than ISO-8859-1) before tokens are
     * decoded again ({@link TokenEncodings#decodeTokens(String)}.</p>
     *
     * @param tokens the tokens that shall be encoded
     * @return the encoded tokens as a single String
     */
    public static String encodeTokens( CharSequence... tokens )
    {
        // Capacity covers the unescaped characters plus one per token for the separators. Each
        // escaped character adds two more.
        CharBuffer result = new CharBuffer( totalLength( tokens ) + tokens.length );

        boolean first = true;
        for( CharSequence token : tokens )
        {
            // A separator goes before every token except the first. Zero tokens and a single empty
            // token both encode to "".
            if( first ) { first = false; }
            else { result.append( ';' ); }

            appendEscapedSequence( result, token );
        }
        return result.toString();
    }


    /**
     * Encodes a list of text tokens into a single string from which the individual texts can be extracted lossless.
     *
     * <p>Note that texts must be decoded from the exact same format. This means the encoded string cannot be
     * transformed in any way (e.g. byte-encoding using a character encoding other than ISO-8859-1) before texts are
     * decoded again ({@link TokenEncodings#decodeTokens(String)}.</p>
     *
     * @param tokens the tokens that shall be encoded
     * @return the encoded text tokens as a String
     */
    public static String encodeTokens( String... tokens )
    {
        // Doubled estimate leaves room for escapes. Each escaped character grows from one to three
        // characters.
        CharBuffer result = new CharBuffer( (totalLength( tokens )+ tokens.length) * 2 );

        boolean first = true;
        for( String token : tokens )
        {
            if( first ) { first = false; }
            else { result.append( ';' ); }

            appendEscapedString( result, token );
        }
        return result.toString();
    }


    /**
     * Decodes tokens from their encoded representation that was received from a prior call to
     * {@link TokenEncodings#encodeTokens(CharSequence...)} or {@link TokenEncodings#encodeTokens(String...)}.
     *
     * @param encoded the encoded tokens
     * @param expectedTokenCount the number of expected tokens, used for validation
     * @return the decoded tokens
     * @throws DecodingException if the input cannot be decoded, e.g. if structure of the encoded CharSequence is invalid.
     */
    public static String[] decodeTokens( String encoded, int expectedTokenCount )
        throws DecodingException
    {
        // "" can mean either zero tokens or one empty token, so the expected count decides between
        // them. Any other count is rejected.
        if( encoded.length() == 0 )
        {
            if( expectedTokenCount == 0 ) { return new String[0]; }
            else if( expectedTokenCount == 1 ) { return new String[] { "" }; }
            else { throw DecodingException.notDecodable( encoded + "[expectedTokenCount: "+expectedTokenCount+"]" ); }
        }

        // Encoded tokens contain no raw ';', so each ';' in the input ends a token.
        String[] encodedTokens = RegexUtil.split( encoded, ';' );
        String[] result = new String[encodedTokens.length];

        // The count is checked before any token is decoded, so a mismatch fails without decoding
        // work.
        if( result.length != expectedTokenCount )
        { throw DecodingException.notDecodable( encoded + "[expectedTokenCount: "+expectedTokenCount+"]" ); }

        for( int i = 0; i < encodedTokens.length; i++ )
        {
            String token = encodedTokens[i];
            result[i] = decodeToken( token );
        }
        return result;
    }


    /**
     * Decodes texts from their encoded representation that was received from a prior call to
     * {@link TokenEncodings#encodeTokens(CharSequence...)} or {@link TokenEncodings#encodeTokens(String...)}.
     *
     * @param encoded the encoded text tokens
     * @return the decoded texts
     * @throws DecodingException if the input cannot be decoded, e.g. if structure of the encoded CharSequence is invalid.
     */
    public static String[] decodeTokens( String encoded )
        throws DecodingException
    {
        // Without an expected count, "" always decodes to zero tokens, even if it came from a
        // single empty token.
        if( encoded.length() == 0 )
        { return new String[0]; }

        String[] encodedTokens = RegexUtil.split( encoded, ';' );
        String[] result = new String[encodedTokens.length];
        for( int i = 0; i < encodedTokens.length; i++ )
        {
            String token = encodedTokens[i];
            result[i] = decodeToken( token );
        }
        return result;
    }


    /**
     * Sums the lengths to size the output buffer. A null token throws here.
     */
    private static int totalLength( CharSequence[] sequences )
    {
        int result = 0;
        for( CharSequence s : sequences )
        {
            result += s.length();
        }
        return result;
    }


    /**
     * Escapes one character at a time. For example, "a;b%" becomes "a%3Bb%25".
     */
    private static void appendEscapedSequence( CharBuffer buffer, CharSequence token )
    {
        int tokenLength = token.length();
        for( int i = 0; i < tokenLength; i++ )
        {
            char tc = token.charAt( i );
            if( tc == ';' ) { buffer.append( "%3B" ); }
            else if( tc == '%' ) { buffer.append( "%25" ); }
            else { buffer.append( tc ); }
        }
    }


    /**
     * Same output as appendEscapedSequence, but it copies unescaped runs in bulk. pos is always
     * the index of the first character not yet appended.
     */
    private static void appendEscapedString( CharBuffer buffer, String token )
    {
        int tokenLength = token.length();
        int pos = 0;
        while( true )
        {
            int p = token.indexOf( '%', pos );
            int c = token.indexOf( ';', pos );
            boolean hasP = (p != -1);
            boolean hasC = (c != -1);

            if( hasP || hasC )
            {
                if( hasP && ! hasC )
                {
                    // Only '%' remains in the rest of the token, so no further ';' search is
                    // needed.
                    while( p != -1 )
                    {
                        buffer.append( token, pos, p-pos );
                        buffer.append( percentEscape );
                        pos = p + 1;
                        p = token.indexOf( '%', pos );
                    }
                    break;
                }
                else if( hasP )
                {
                    // p and c never coincide because they point at different characters. The
                    // earlier one is escaped first, then both are searched again from pos.
                    if( p < c )
                    {
                        // replace %
                        buffer.append( token, pos, p-pos );
                        buffer.append( percentEscape );
                        pos = p + 1;
                    }
                    else
                    {
                        // replace ;
                        buffer.append( token, pos, c-pos );
                        buffer.append( semicolonEscape );
                        pos = c + 1;
                    }
                }
                else // (c != -1)
                {
                    // Only ';' remains in the rest of the token.
                    while( c != -1 )
                    {
                        buffer.append( token, pos, c-pos );
                        buffer.append( semicolonEscape );
                        pos = c + 1;
                        c = token.indexOf( ';', pos );
                    }
                    break;
                }
            }
            else { break; }
        }

        // Appends the tail after the last escape, or the whole token when nothing was escaped.
        if( pos < tokenLength )
        {
            buffer.append( token, pos, tokenLength-pos );
        }
    }


    /**
     * Returns the token itself when it has no '%'. The result never exceeds the token length,
     * because every three-character escape becomes one character.
     */
    private static String decodeToken( String token )
        throws DecodingException
    {
        int tokenLength = token.length();
        int p = token.indexOf( '%' );
        if( p == -1 ) { return token; }
        char[] chars = token.toCharArray();
        char[] result = new char[tokenLength];
        int processed = 0;
        int outIdx = 0;

        while( p != -1 )
        {
            System.arraycopy( chars, processed, result, outIdx, p-processed );
            outIdx += (p-processed);
            // A '%' needs two more characters after it. For example, in "ab%3" (length 4) p is 2,
            // which is at least 4-2, so decoding fails.
            if( p >= (tokenLength - 2) ) { throw DecodingException.notDecodable( token ); }

            // Only the exact sequences "3B" and "25" are accepted. Lowercase "%3b" or any other
            // escape is rejected.
            char quartets = token.charAt( ++p );
            char quartetSeconds = token.charAt( ++p );
            if( (quartets == '3') && (quartetSeconds == 'B') )
            { result[outIdx++] = ';'; }
            else if( (quartets == '2') && (quartetSeconds == '5') )
            { result[outIdx++] = '%'; }
            else { throw DecodingException.notDecodable( token ); }

            // p now points at the second escape character, which is never '%', so the next search
            // from p cannot match the escape just decoded.
            processed = p + 1;
            p = token.indexOf( '%', p );
        }
        System.arraycopy( chars, processed, result, outIdx, tokenLength-processed );
        // Output length is the decoded part plus the copied tail.
        return new String( result, 0, outIdx + (tokenLength - processed) );
    }
}
