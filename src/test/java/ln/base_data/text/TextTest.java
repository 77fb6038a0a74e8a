package ln.base_data.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ln.base_data.InvalidDataException;
import ln.base_data.other.UUID;
import ln.base_encode.DecodingException;

import org.junit.jupiter.api.Test;

class TextTest {

    @Test
    void identifierFromNameAndUUID() throws DecodingException {
        assertEquals("_1_abc", Identifier.TYPE.convert(Name.valueOf("1 abc")).stringValue());
        final UUID uuid = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");
        assertEquals(uuid, UUID.TYPE.decode(Identifier.TYPE.convert(uuid).stringValue()));
        assertThrows(InvalidDataException.class, () -> Identifier.tryValueOf("a.b"));
    }

    @Test
    void identifierPath() throws DecodingException {
        assertEquals("a.b.c", IdentifierPath.valueOf("a.b").append(Identifier.valueOf("c")).stringValue());
        assertEquals(IdentifierPath.valueOf("a.b"), IdentifierPath.TYPE.decode("a.b"));
        assertThrows(DecodingException.class, () -> IdentifierPath.TYPE.decode("a..b"));
    }

    @Test
    void charBuffer() {
        assertEquals("xy-b-xy", new CharBuffer("a-b-a").replace("a", "xy", false).toString());
        final CharSequence sub = new CharBuffer("abcdef").subSequence(0, 3);
        assertEquals('c', sub.charAt(2));
        assertThrows(IndexOutOfBoundsException.class, () -> sub.charAt(3));
        assertEquals("x", CharSequenceUtil.ofChar('x').toString());
        assertEquals("x", CharSequenceUtil.ofChar('x').subSequence(0, 1).toString());
    }

    @Test
    void textRulesAndNormalize() throws InvalidDataException {
        assertFalse(UnicodeValidator.TEXT.isValid("a\nb"));
        assertFalse(UnicodeValidator.NAME.isValid("a\nb"));
        assertTrue(UnicodeValidator.TEXT_BLOCK.isValid("a\nb"));
        assertFalse(UnicodeValidator.TEXT_BLOCK.isValid("a\u0000b"));
        assertEquals("a b", Text.TYPE.convert(TextBlock.valueOf("a\nb")).stringValue());
        assertEquals("a b c", UnicodeValidator.TEXT.normalize("a\r\nb\tc").toString());
        assertEquals("a\nb", UnicodeValidator.TEXT_BLOCK.normalize("a\r\nb").toString());
    }

    @Test
    void identifierRule() {
        assertTrue(UnicodeValidator.IDENTIFIER.isValid("_a1"));
        assertTrue(UnicodeValidator.IDENTIFIER.isValid("$x"));
        assertFalse(UnicodeValidator.IDENTIFIER.isValid("1a"));
        assertFalse(UnicodeValidator.IDENTIFIER.isValid("a.b"));
        assertFalse(UnicodeValidator.IDENTIFIER.isValid("a b"));
        assertThrows(InvalidDataException.class, () -> UnicodeValidator.IDENTIFIER.validate("a-b"));
    }

    @Test
    void postalCodeSchemeAndHostRules() {
        assertTrue(UnicodeValidator.POSTAL_CODE.isValid("SW1A 1AA"));
        assertTrue(UnicodeValidator.POSTAL_CODE.isValid("D-80331"));
        assertFalse(UnicodeValidator.POSTAL_CODE.isValid("80331!"));

        assertTrue(UnicodeValidator.URI_SCHEME.isValid("svn+ssh"));
        assertFalse(UnicodeValidator.URI_SCHEME.isValid("1http"));
        assertFalse(UnicodeValidator.URI_SCHEME.isValid("ht tp"));

        assertTrue(UnicodeValidator.URI_HOST.isValid("www.example.com"));
        assertTrue(UnicodeValidator.URI_HOST.isValid("192.168.0.1"));
        assertTrue(UnicodeValidator.URI_HOST.isValid("[::1]"));
        assertTrue(UnicodeValidator.URI_HOST.isValid("[2001:db8:0:0:0:0:2:1]"));
        assertTrue(UnicodeValidator.URI_HOST.isValid("[::ffff:192.0.2.1]"));
        assertFalse(UnicodeValidator.URI_HOST.isValid("256.1.1.1"));
        assertFalse(UnicodeValidator.URI_HOST.isValid("a..b"));
        assertFalse(UnicodeValidator.URI_HOST.isValid("[::1"));
        assertFalse(UnicodeValidator.URI_HOST.isValid("[1:2:3]"));
        assertFalse(UnicodeValidator.URI_HOST.isValid("[1::2::3]"));
    }

    @Test
    void emailAddressRule() {
        assertTrue(UnicodeValidator.EMAIL_ADDRESS.isValid("a.b@example.com"));
        assertFalse(UnicodeValidator.EMAIL_ADDRESS.isValid("example.com"));
        assertFalse(UnicodeValidator.EMAIL_ADDRESS.isValid("@example.com"));
        assertFalse(UnicodeValidator.EMAIL_ADDRESS.isValid("a b@example.com"));
        assertThrows(InvalidDataException.class, () -> EMailAddress.tryValueOf("a@"));
    }
}
