/*
 * Converts between decimal text and Java number primitives. Every integral decoder goes through
 * decodeDecimalLong, a hand-written parser that takes an optional leading minus and then only
 * ASCII digits, and reports overflow as a DecodingException. The byte, short and int variants
 * range-check the long it returns. Floating-point decoding uses the JDK parsers and wraps their
 * NumberFormatException.
 */
package ln.base_encode;

public class DecimalEncodings {
//*********************************************************************************************
//* decimal encoding/decoding
//*********************************************************************************************

    public static String encodeDecimal(long number) {
        return Long.toString(number);
    }

    public static byte decodeDecimalByte(CharSequence digits) throws DecodingException {
        long val = decodeDecimalLong(digits);
        // The range check happens before the cast, so "128" is rejected for byte instead of
        // wrapping to -128.
        if(val >= Byte.MIN_VALUE && val <= Byte.MAX_VALUE) {
            return (byte) val;
        }
        throw DecodingException.notDecodable(digits+" [out of range]");
    }

    public static short decodeDecimalShort(CharSequence digits) throws DecodingException {
        long val = decodeDecimalLong(digits);
        if(val >= Short.MIN_VALUE && val <= Short.MAX_VALUE) {
            return (short) val;
        }
        throw DecodingException.notDecodable(digits+" [out of range]");
    }

    public static int decodeDecimalInt(CharSequence digits) throws DecodingException {
        long val = decodeDecimalLong(digits);
        if(val >= Integer.MIN_VALUE && val <= Integer.MAX_VALUE) {
            return (int) val;
        }
        throw DecodingException.notDecodable(digits+" [out of range]");
    }

    public static long decodeDecimalLong(CharSequence digits) throws DecodingException {
        // an empty sequence decodes to 0
        int length = digits.length();
        if(length == 0) return 0L;

        long result = 0;
        boolean negative = false;
        int i = 0, max = length;
        long limit;
        long multmin;
        int digit;

        if (digits.charAt(0) == '-') {
            negative = true;
            limit = Long.MIN_VALUE;
            // A lone "-" has no digits and is rejected. Without this check it would decode to 0.
            if (length == 1) {
                throw DecodingException.notDecodable(digits.toString());
            }
            i++;
        } else {
            // For a positive input the floor is -Long.MAX_VALUE, so Long.MIN_VALUE, which has no
            // positive counterpart, can't be reached.
            limit = -Long.MAX_VALUE;
        }
        // Positive case: multmin is -922337203685477580. "9223372036854775808" reaches
        // -9223372036854775800 after the last multiply. That is below limit+8
        // (-9223372036854775799), so it throws, while "-9223372036854775808" passes against
        // Long.MIN_VALUE.
        multmin = limit / 10;
        // accumulate negatively to cover the full range down to Long.MIN_VALUE
        while (i < max) {
            //refuse to parse if value obviously out of range (i.e. a digit more than value is already parsed)
            if(result < multmin) throw DecodingException.notDecodable(digits+" [out of range]");
            result *= 10;

            digit = parseDigit(digits.charAt(i++));
            //refuse to parse if value concretely out of range
            if(result < limit + digit) throw DecodingException.notDecodable(digits+" [out of range]");
            result -= digit;
        }
        // The result is already negative, so only positive inputs are negated back.
        return negative ? result : -result;
    }

    public static double decodeDouble(CharSequence digits) throws DecodingException {
        try {
            // Double.parseDouble also accepts forms such as "NaN", "1e3" and surrounding
            // whitespace, unlike the integral decoders.
            return Double.parseDouble(digits.toString());
        } catch (NumberFormatException e) {
            throw DecodingException.notDecodable(digits, e);
        }
    }

    public static float decodeFloat(CharSequence digits) throws DecodingException {
        try {
            return Float.parseFloat(digits.toString());
        } catch (NumberFormatException e) {
            throw DecodingException.notDecodable(digits, e);
        }
    }

    /**
     * Only '0' to '9' pass, so '+', spaces or a second '-' inside the number raise a
     * DecodingException.
     */
    private static int parseDigit(char digit) throws DecodingException {
        if (digit >= '0' && digit <= '9') {
            return digit - '0';
        }
        throw DecodingException.notDecodable(Character.toString(digit));
    }
}
