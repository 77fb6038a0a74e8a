/*
 * Decodes URI text into scheme, authority, path, query and fragment, and checks that encode
 * reproduces the input exactly. It also covers percent-decoding within single path segments, the
 * inputs that are rejected, conversion between URI types and Text, and the JSON form that
 * DataModule gives Jackson.
 */
package ln.base_data.uri;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ln.base_data.InvalidDataException;
import ln.base_data.json.DataModule;
import ln.base_data.num.URIPort;
import ln.base_data.text.Text;
import ln.base_data.text.URIHost;
import ln.base_data.text.URIScheme;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

import org.junit.jupiter.api.Test;

class URITest {

    /**
     * Every part is present, and the path, query and fragment hold %20 escapes, so one string
     * tests both the decoded values and the exact re-encoding.
     */
    private static final String FULL = "http://u:p@example.com:8080/a/b%20c?x=1&y=a%20b#f%20g";

    @Test
    void fileURIAuthorityAndHTTP() throws DecodingException {
        // A drive-letter path decodes as a file URI with three path segments.
        final FileURI file = FileURI.TYPE.decode("C:/t/a.txt");
        assertEquals(URIScheme.FILE, file.getScheme());
        assertEquals(3, file.getPath().getSegmentCount());
        // Encoding and then decoding must give back an equal FileURI.
        assertEquals(file, FileURI.TYPE.decode(file.encode()));

        // A bracketed IPv6 host keeps its brackets in stringValue.
        final URIAuthority authority = URIAuthority.TYPE.decode("u:p@[::1]:8080");
        assertEquals("[::1]", authority.getHost().stringValue());
        assertEquals(URIPort.valueOf(8080), authority.getPort());
        // 70000 is above the port maximum of 65535. URIPort reports it as InvalidDataException,
        // while the authority decoder reports the same input as DecodingException.
        assertThrows(InvalidDataException.class, () -> URIPort.tryValueOf(70000));
        assertThrows(DecodingException.class, () -> URIAuthority.TYPE.decode("example.com:70000"));
        // User info followed by an empty host is rejected.
        assertThrows(DecodingException.class, () -> URIAuthority.TYPE.decode("u:p@:8080"));

        // With true the scheme is https, and a URI with only a host encodes with no trailing
        // slash.
        assertEquals("https://example.com", HTTPURI.valueOf(URIHost.valueOf("example.com"), true).encode());
        // The path is "cp", then the package name with dots turned into slashes, then the resource
        // name.
        assertEquals("cp/ln/base_data/uri/x.png",
                LNSchemeURIs.forResourceInClassPath(URI.class.getPackage(), "x.png").getPath().stringValue());
    }

    @Test
    void partsAndEncoding() throws DecodingException {
        final URI uri = URI.TYPE.decode(FULL);
        assertEquals("http", uri.getScheme().stringValue());
        assertEquals("example.com", uri.getAuthority().getHost().stringValue());
        assertEquals("u", uri.getAuthority().getUser().stringValue());
        // Segments are counted from 0, so segment 1 is "b c" after %20 is decoded.
        assertEquals("b c", uri.getPath().getSegment(1).stringValue());
        // The query is decoded as a whole, and & and = stay literal within it.
        assertEquals(VarChar.valueOf("x=1&y=a b"), uri.getQuery());
        assertEquals(VarChar.valueOf("f g"), uri.getFragment());
        assertEquals(FULL, uri.encode());
        // A trailing slash on the path survives a round trip.
        assertEquals("https://example.com/dir/", URI.TYPE.decode("https://example.com/dir/").encode());

        // Without "//" there is no authority, so it is NIL and all of the text after the colon is
        // the path.
        final URI mail = URI.TYPE.decode("mailto:a@b.de");
        assertTrue(mail.getAuthority().isNIL());
        assertEquals("a@b.de", mail.getPath().stringValue());
        assertEquals("mailto:a@b.de", mail.encode());
    }

    @Test
    void encodedSlashStaysWithinItsSegment() throws DecodingException {
        // %2F is decoded only after the path is split, giving two segments, "files" and "a/b.txt".
        // Encoding escapes the slash again.
        final HTTPURI uri = HTTPURI.TYPE.decode("https://example.com/files/a%2Fb.txt");
        assertEquals(2, uri.getPath().getSegmentCount());
        assertEquals("a/b.txt", uri.getPath().getSegment(1).stringValue());
        assertEquals("https://example.com/files/a%2Fb.txt", uri.encode());
    }

    @Test
    void rejectedURIs() {
        // Text without a scheme does not decode as a URI.
        assertThrows(DecodingException.class, () -> URI.TYPE.decode("example.com"));
        assertThrows(DecodingException.class, () -> HTTPURI.TYPE.decode("ftp://example.com"));
        // A query alone, with no scheme, authority or path, is invalid data.
        assertThrows(InvalidDataException.class,
                () -> URI.tryValueOf(URIScheme.NIL, URIAuthority.NIL, URIPath.NIL, VarChar.valueOf("q"), VarChar.NIL));
        // Unlike decode, convert returns NIL for text that is not a URI instead of throwing.
        assertSame(URI.NIL, URI.TYPE.convert(Text.valueOf("example.com")));
    }

    @Test
    void convertAndJson() throws DecodingException, JsonProcessingException {
        final URI uri = URI.TYPE.decode(FULL);
        // Converting to HTTPURI and back gives a URI equal to the original.
        final HTTPURI http = HTTPURI.TYPE.convert(uri);
        assertFalse(http.isNIL());
        assertEquals(uri, URI.TYPE.convert(http));
        assertEquals(uri, URI.TYPE.convert(Text.valueOf(FULL)));

        // With DataModule, a URI is written as JSON with its encoded form under "uri", and reading
        // that JSON back gives an equal URI.
        final ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());
        final String json = mapper.writeValueAsString(uri);
        assertTrue(json.contains("\"uri\":\"" + FULL + "\""), json);
        assertEquals(uri, mapper.readValue(json, URI.class));
    }
}
