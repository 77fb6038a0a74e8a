/*
 * Holds shared labels and three ready-made formats: PLAIN with '.' decimals, no grouping and the
 * E, Infinity and NaN labels, and DE and EN with groups of three, " E" exponents and the "-oo" and
 * "+oo" labels. All three keep exponent form for numbers with more than 19 total digits.
 */
package ln.base_data.num;

import ln.base_data.locale.format.Format;
import ln.base_data.text.Text;

public class NumberFormats {

    public static final Text NaN = Text.valueOf("NaN");
    public static final Text NEGATIVE_INFINITY = Text.valueOf("-oo");
    public static final Text POSITIVE_INFINITY = Text.valueOf("+oo");
    static final Text NAN_LABEL = Text.valueOf("NaN");
    static final Text NEGATIVE_INFINITY_LABEL = Text.valueOf("-Infinity");
    static final Text INFINITY_LABEL = Text.valueOf("Infinity");
    static final Text EXPONENT_LABEL = Text.valueOf("E");
    static final char EXPONENT_CHAR = 'E';

    public static final Text SPACE_E = Text.valueOf(" E");
    public static final int MAX_DIGITS_WITHOUT_EXPONENT = 19;

    /**
     * Declared after the labels it uses, since static fields initialize in textual order; group
     * size 0 means its (char) 0 separator is never written.
     */
    static final Format<FormatableNumber> PLAIN = new NumberFormatBuilder()
            .addSign('-')
            .addNumberPart('.', 0, (char) 0, MAX_DIGITS_WITHOUT_EXPONENT, EXPONENT_LABEL, NAN_LABEL, NEGATIVE_INFINITY_LABEL, INFINITY_LABEL)
            .build();

    public static final Format<FormatableNumber> DE = new NumberFormatBuilder()
            .addSign('-')
            .addNumberPart(',', 3, '.', MAX_DIGITS_WITHOUT_EXPONENT, SPACE_E, NaN, NEGATIVE_INFINITY, POSITIVE_INFINITY)
            .build();

    public static final Format<FormatableNumber> EN = new NumberFormatBuilder()
            .addSign('-')
            .addNumberPart('.', 3, ',', MAX_DIGITS_WITHOUT_EXPONENT, SPACE_E, NaN, NEGATIVE_INFINITY, POSITIVE_INFINITY)
            .build();

}
