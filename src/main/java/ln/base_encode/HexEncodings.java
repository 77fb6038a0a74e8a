/*
 * Converts non-negative longs to and from uppercase hex text. It has fixed two- and four-digit
 * forms for 8- and 16-bit values, plus a "Cesar" form that writes the hex digits in reverse order
 * through a 16-letter substitution alphabet. encodeHex sizes a char array from the value's bit
 * length and fills it through fillHexDigits. decodeHex validates with regexes, drops leading zeros
 * and checks the long range before accumulating. decodeCesar undoes encodeCesar and hands the
 * recovered hex to decodeHex.
 */
package ln.base_encode;

import java.util.regex.Pattern;

import ln.base_data.text.CharBuffer;
import ln.base_util.RegexUtil;

public class HexEncodings {
    private static final String CESAR_ALPHABET = "KPOUTHWQXMVSZEFN";
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private static final Pattern HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]*"), NONZERO_HEX_PATTERN = Pattern.compile("[1-9A-Fa-f]{1}[0-9A-Fa-f]*");

    /**
     * Lookups mask the index with 0xf, so only entries 0 to 15 are ever read.
     */
    private static char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F','G','H'};

//*********************************************************************************************
//* hexadecimal encoding/decoding
//*********************************************************************************************

    public static String encodeHex(long value) {
        if(value < 0) throw new IllegalArgumentException("value must be greater than 0!");
        // The digit count is the bit length rounded up to whole nibbles. Example: 255 has 56
        // leading zeros, so (8+3)/4 gives 2 digits, "FF". Zero has bit length 0, and the max keeps
        // one digit, "0".
        int digitCount = Math.max(((64 - Long.numberOfLeadingZeros(value)) + 3) / 4, 1);
        char[] digits = new char[digitCount];
        fillHexDigits(value, digits, 0, digitCount);
        return new String(digits);
    }

    // writes the hex digits of value right-aligned into buf, returns the position of the first written digit
    static int fillHexDigits(long value, char[] buf, int offset, int len) {
        int charPos = len;
        // The do-while writes at least one digit, so 0 becomes "0". Writing starts at the right
        // end and moves left until the value is used up or the slot is full.
        do {
            buf[offset + --charPos] = HEX_CHARS[(int)value & 0xf];
            // The unsigned shift lets a negative value reach 0 after 16 digits, so the loop always
            // ends.
            value >>>= 4;
        } while(value != 0 && charPos > 0);
        return charPos;
    }

    public static String encodeHexHH(int value) {
        if(value < 0 || value > 0xFF) throw new IllegalArgumentException("value must be >= 0 and <= 255 but is: "+value);
        char[] digits = new char[2];
        // The high nibble becomes the first char and the low nibble the second. Example: 0xA7
        // gives 'A' then '7'.
        int b = value >> 4;
        digits[0] = toHexChar(b);
        b = value & 15;
        digits[1] = toHexChar(b);
        return new String(digits);
    }

    public static String encodeHexHHHH(int value) {
        if(value < 0 || value > 0xFFFF) throw new IllegalArgumentException("value must be >= 0 and <= 65535 but is: "+value);
        // The value is split into two bytes and each byte into two nibbles, so 0x12AB gives "12AB"
        // with leading zeros kept.
        int low = value & 0xFF;
        int high = value >> 8;

        char[] digits = new char[4];
        int b = high >> 4;
        digits[0] = toHexChar(b);
        b = high & 15;
        digits[1] = toHexChar(b);
        b = low >> 4;
        digits[2] = toHexChar(b);
        b = low & 15;
        digits[3] = toHexChar(b);
        return new String(digits);
    }

    public static int decodeHexHH(CharSequence chars) throws DecodingException {
        // A wrong length is an IllegalArgumentException, not a DecodingException. parseHexDigit
        // accepts both letter cases.
        if(chars.length() != 2) throw new IllegalArgumentException("length must be 2");
        return (parseHexDigit(chars.charAt(0)) << 4) + parseHexDigit(chars.charAt(1));
    }

    public static long decodeHex(CharSequence chars) throws DecodingException {
        final String maxPositiveHex = "7fffffffffffffff";
        final int MAX_POS_HEX_LENGTH = maxPositiveHex.length();

        long result = 0;

        // Empty input is a caller error and raises IllegalArgumentException rather than decoding
        // to 0.
        if(chars.length() == 0) throw new IllegalArgumentException("value must not be empty");

        if(!HEX_PATTERN.matcher(chars).matches()) {
            throw DecodingException.notDecodable(chars.toString());
        }

        // The input is already known to be all hex, so the first match starting at a non-zero
        // digit removes leading zeros. Example: "00ff" becomes "ff".
        CharSequence digits = RegexUtil.findFirstMatch(NONZERO_HEX_PATTERN, chars);
        int numberOfDigits = digits.length();

        // More than 16 significant digits overflow a long. With exactly 16, a string comparison
        // against "7fffffffffffffff" rejects any first digit above '7', upper or lower case.
        // Example: "8000000000000000" fails because '8' sorts after '7'.
        if(numberOfDigits > MAX_POS_HEX_LENGTH || (numberOfDigits == MAX_POS_HEX_LENGTH && digits.toString().compareTo(maxPositiveHex) > 0)) {
            throw DecodingException.notDecodable(digits.toString());
        }

        for (int idx = 0; idx < numberOfDigits; idx++) {
            // Each digit shifts the result one nibble left. Example: "1A" gives (1<<4)|10 = 26.
            result = result << 4 | parseHexDigit(digits.charAt(idx));
        }
        return result;
    }

    public static String encodeCesar(long val) {
        CharSequence sequence = encodeHex(val);
        CharBuffer cesarEncoded = new CharBuffer();
        // Walking from the last hex digit reverses the order. Example: 26 gives "1A", which is
        // written as the letter for A followed by the letter for 1.
        for (int idx = sequence.length()-1; idx >= 0; idx--) {
            int index = HEX_DIGITS.indexOf(sequence.charAt(idx));
            // encodeHex only emits characters from HEX_DIGITS, so the lookup always finds one.
            assert index != -1;
            cesarEncoded.append(CESAR_ALPHABET.charAt(index));
        }
        return cesarEncoded.toString();
    }

    public static long decodeCesar(CharSequence cesarEncoded) throws DecodingException {
        CharBuffer hexSequence = new CharBuffer();
        // Reading backwards restores the original digit order. Empty input leaves an empty buffer,
        // which decodeHex rejects with IllegalArgumentException.
        for (int idx = cesarEncoded.length()-1; idx >= 0; idx--) {
            int index = CESAR_ALPHABET.indexOf(cesarEncoded.charAt(idx));
            // The alphabet is uppercase only, so lowercase or other characters fail here.
            if(index == -1) throw DecodingException.notDecodable(cesarEncoded);
            hexSequence.append(HEX_DIGITS.charAt(index));
        }
        return HexEncodings.decodeHex(hexSequence);
    }

    private static char toHexChar(int i) {
        assert (i >= 0) && (i < 16);
        // 0 to 9 map to ASCII digits and 10 to 15 map to 'A' to 'F'.
        if(i <= 9) {
            return (char)('0' + i);
        } else {
            return (char)('A' + (i-10));
        }
    }

    private static int parseHexDigit(char c) throws DecodingException {
        if(c >= '0' && c <= '9') return c - '0';
        if(c >= 'A' && c <= 'F') return c - 'A' + 10;
        if(c >= 'a' && c <= 'f') return c - 'a' + 10;
        throw DecodingException.notDecodable(Character.toString(c));
    }
}
