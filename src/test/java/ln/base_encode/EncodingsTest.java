package ln.base_encode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import ln.base_data.other.Binary;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_encode.URIEncodings.URIPart;

class EncodingsTest {

    @Test
    void tokensEscapeSeparatorAndPercent() throws Exception {
        String encoded = TokenEncodings.encodeTokens("a;b", "c%");
        assertEquals("a%3Bb;c%25", encoded);
        assertArrayEquals(new String[] {"a;b", "c%"}, TokenEncodings.decodeTokens(encoded, 2));
        assertEquals("x%3B%25", TokenEncodings.encodeTokens((CharSequence) "x;%"));
        assertThrows(DecodingException.class, () -> TokenEncodings.decodeTokens("a;b", 3));
        assertArrayEquals(new String[] {""}, TokenEncodings.decodeTokens(TokenEncodings.encodeTokens(""), 1));
        assertThrows(DecodingException.class, () -> TokenEncodings.decodeTokens("a%41"));
    }

    @Test
    void uriComponentsArePercentEncoded() throws Exception {
        assertEquals("a%20b/%C3%A4", URIEncodings.encode(URIPart.QUERY, "a b/ä").toString());
        assertEquals("a b/ä", URIEncodings.decode("a%20b/%C3%A4").toString());
        assertEquals("%00", URIEncodings.encode(URIPart.QUERY, "\u0000").toString());
        assertEquals("%F0%9F%98%80", URIEncodings.encode(URIPart.PATH_SEGMENT, "\uD83D\uDE00").toString());
        assertThrows(DecodingException.class, () -> URIEncodings.decode("%zz"));
        assertThrows(DecodingException.class, () -> URIEncodings.decode("a%4"));
    }

    @Test
    void numbersAsHexAndDecimalText() throws Exception {
        assertEquals("FF", HexEncodings.encodeHex(255));
        assertEquals(255, HexEncodings.decodeHex("ff"));
        assertEquals(0, HexEncodings.decodeHex("0000"));
        assertEquals("KP", HexEncodings.encodeCesar(16));
        assertEquals(16, HexEncodings.decodeCesar("KP"));
        assertEquals(-42, DecimalEncodings.decodeDecimalInt("-42"));
        assertEquals(Long.MIN_VALUE, DecimalEncodings.decodeDecimalLong("-9223372036854775808"));
        assertThrows(DecodingException.class, () -> DecimalEncodings.decodeDecimalLong("9223372036854775808"));
        assertThrows(DecodingException.class, () -> DecimalEncodings.decodeDecimalByte("300"));
    }

    @Test
    void charsetsAndBase64() throws Exception {
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA4}, CharEncoding.UTF_8.encode("ä"));
        assertThrows(DecodingException.class, () -> CharEncoding.UTF_8.decode(new byte[] {(byte) 0xC3}));
        assertEquals("AQID", Encodings.encodeBase64(new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {1, 2, 3}, Binary.TYPE.decode("AQID").getBytes());
        assertThrows(DecodingException.class, () -> Binary.TYPE.decode("A?"));
    }

    @Test
    void xmlFormRoundTripsEscapedCharacters() throws Exception {
        Text text = Text.valueOf("a<&\"b");
        String xml = Encodings.encodeToXML(text);
        assertFalse(xml.contains("<") || xml.contains("\""));
        assertEquals(text, Encodings.tryDecodeFromXML(xml, Text.class));
    }

    @Test
    void otpEncryptedStringsAndPasswords() throws Exception {
        OTPEncryptedString s = new OTPEncryptedString("A", new byte[] {1});
        assertArrayEquals(new byte[] {0x40}, s.getCipher());
        assertEquals("A", s.get(new byte[] {1}));
        OTPEncryptedString withService = new OTPEncryptedString("geheim");
        assertArrayEquals(Encodings.encryptOTP(TestOTPKeyService.KEY, "geheim"), withService.getCipher());
        assertEquals("geheim", withService.get());

        Password password = Password.valueOf("x");
        assertEquals("x", password.encode());
        assertEquals(password, Password.TYPE.decode(password.encode()));
    }
}
