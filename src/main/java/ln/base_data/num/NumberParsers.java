/*
 * Prebuilt parsers, each a chain of NumberParserBuilder steps framed by optional spaces.
 * NOT_A_NUMBER and the two infinity parsers match the labels the DE and EN formats write;
 * FINITE_NUMBER_DE, _EN and _PLAIN differ only in grouping and decimal characters; the DECODE_
 * parsers match the labels of the PLAIN format.
 */
package ln.base_data.num;

import ln.base_data.locale.parse.Parser;

public class NumberParsers {

    public static final Parser<NumberParserResult> NOT_A_NUMBER = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withNaN(NumberFormats.NaN)
            .withOptionalSpaces()
            .build();

    public static final Parser<NumberParserResult> POSITIVE_INFINITY = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withInfinity(false, NumberFormats.POSITIVE_INFINITY)
            .withOptionalSpaces()
            .build();

    public static final Parser<NumberParserResult> NEGATIVE_INFINITY = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withInfinity(true, NumberFormats.NEGATIVE_INFINITY)
            .withOptionalSpaces()
            .build();

    /**
     * Mirrors the DE format: '.' groups the integer digits and ',' comes before the fraction.
     * Steps run sign, integer digits, fraction digits, a second sign, then the exponent; the
     * formats write the exponent as " E", and an optional-spaces step stands before EXPONENT_CHAR.
     */
    public static final Parser<NumberParserResult> FINITE_NUMBER_DE = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withSign()
            .withOptionalSpaces()
            .withIntegerDigits('.')
            .withFractionDigits(',')
            .withOptionalSpaces()
            .withSign()
            .withOptionalSpaces()
            .withExponentDigits(NumberFormats.EXPONENT_CHAR)
            .withOptionalSpaces()
            .build();

    /**
     * Swaps the two characters of the DE parser to match the EN format, e.g. "1,234.5".
     */
    public static final Parser<NumberParserResult> FINITE_NUMBER_EN = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withSign()
            .withOptionalSpaces()
            .withIntegerDigits(',')
            .withFractionDigits('.')
            .withOptionalSpaces()
            .withSign()
            .withOptionalSpaces()
            .withExponentDigits(NumberFormats.EXPONENT_CHAR)
            .withOptionalSpaces()
            .build();

    /**
     * (char) 0 as grouping character pairs with PLAIN, which writes no group separators.
     */
    static final Parser<NumberParserResult> FINITE_NUMBER_PLAIN = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withSign()
            .withOptionalSpaces()
            .withIntegerDigits((char) 0)
            .withFractionDigits('.')
            .withOptionalSpaces()
            .withSign()
            .withOptionalSpaces()
            .withExponentDigits(NumberFormats.EXPONENT_CHAR)
            .withOptionalSpaces()
            .build();

    /**
     * Matches INFINITY_LABEL, the label PLAIN writes for positive infinity, not the "+oo" of
     * POSITIVE_INFINITY.
     */
    public static final Parser<NumberParserResult> DECODE_POSITIVE_INFINITY = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withInfinity(false, NumberFormats.INFINITY_LABEL)
            .withOptionalSpaces()
            .build();

    public static final Parser<NumberParserResult> DECODE_NEGATIVE_INFINITY = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withInfinity(true, NumberFormats.NEGATIVE_INFINITY_LABEL)
            .withOptionalSpaces()
            .build();

    public static final Parser<NumberParserResult> DECODE_NOT_A_NUMBER = new NumberParser.NumberParserBuilder()
            .withOptionalSpaces()
            .withNaN(NumberFormats.NAN_LABEL)
            .withOptionalSpaces()
            .build();

}
