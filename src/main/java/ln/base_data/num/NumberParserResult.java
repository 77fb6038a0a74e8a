/*
 * Collects what a number parser has found: an optional sign, integer, fractional and exponent
 * digit sequences, and the number type, which starts as FINITE_NUMBER. Each digit setter accepts
 * its part once and sends a repeated part to notParsable, and the getters substitute defaults for
 * parts never set.
 */
package ln.base_data.num;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.parse.ParserResult;

public final class NumberParserResult extends ParserResult {

    NumberParserResult(CharSequence unparsed) {
        super(unparsed);
    }

    boolean isFiniteNumber() {
        return numberType == NumberType.FINITE_NUMBER;
    }

    boolean isNegative() {
        return negative;
    }

    public CharSequence getIntegerPart() {
        // E.g. a lone sign gives "", while a result with only the fraction "5" set reads integer
        // part "0".
        if (signParsed && integerPart == null && fractionalPart == null && exponentPart == null) {
            return "";  // an isolated sign yields an empty integer part
        }
        return integerPart == null ? "0" : integerPart;  // if no integer part is set, default to zero
    }

    public CharSequence getFractionalPart() {
        return fractionalPart == null ? "" : fractionalPart;    // if no fractional part is set, return an empty character sequence
    }

    public CharSequence getExponentPart() {
        return exponentPart == null ? "" : exponentPart;    // if no exponent is set, return an empty character sequence
    }

    void ensureUnsigned() throws InvalidDataException {
        // Any parsed sign, minus or plus, goes to notParsable.
        if (signParsed) {
            notParsable();
        }
    }

    /**
     * A later call overrides the earlier sign; signParsed stays true.
     */
    void setSign(boolean minus) {
        this.negative = minus;
        this.signParsed = true;
    }

    void setIntegerPart(CharSequence digits) throws InvalidDataException {
        if (this.integerPart != null) {
            notParsable();
        }
        this.integerPart = digits;
    }

    void setFractionalPart(CharSequence digits) throws InvalidDataException {
        if (this.fractionalPart != null) {
            notParsable();
        }
        this.fractionalPart = digits;
    }

    void setExponentPart(CharSequence digits) throws InvalidDataException {
        if (this.exponentPart != null) {
            notParsable();
        }
        this.exponentPart = digits;
    }

    NumberType numberType = NumberType.FINITE_NUMBER;

    private boolean signParsed;

    private boolean negative;
    private CharSequence integerPart;
    private CharSequence fractionalPart;
    private CharSequence exponentPart;

}
