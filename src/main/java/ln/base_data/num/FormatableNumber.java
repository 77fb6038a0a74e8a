package ln.base_data.num;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Immutable number in the form read by the number formats ({@link NumberFormatBuilder}):
 * a finite value ±(I.F)·10^E, an infinity or NaN.
 * The integer part I and the fractional part F hold ASCII digits only, without sign and grouping.
 */
public final class FormatableNumber {

    private static final FormatableNumber NOT_A_NUMBER = new FormatableNumber(NumberType.NOT_A_NUMBER, false, "", "", 0);
    private static final FormatableNumber NEGATIVE_INFINITY = new FormatableNumber(NumberType.INFINITY, true, "", "", 0);
    private static final FormatableNumber POSITIVE_INFINITY = new FormatableNumber(NumberType.INFINITY, false, "", "", 0);
    private static final FormatableNumber EMPTY = new FormatableNumber(NumberType.FINITE_NUMBER, false, "", "", 0);

    private final NumberType numberType;
    private final boolean negative;
    private final String integerPart;
    private final String fractionalPart;
    private final int exponent;

    private FormatableNumber(NumberType numberType, boolean negative, String integerPart, String fractionalPart, int exponent) {
        this.numberType = numberType;
        this.negative = negative;
        this.integerPart = integerPart;
        this.fractionalPart = fractionalPart;
        this.exponent = exponent;
    }

    /**
     * @param unscaled      the value multiplied by 10^decimalPlaces
     * @param decimalPlaces number of fractional digits, all of them shown
     * @return the number unscaled·10^-decimalPlaces
     */
    public static FormatableNumber valueOf(long unscaled, int decimalPlaces) {
        String digits = Long.toString(unscaled);
        if (unscaled < 0) {
            digits = digits.substring(1);
        }
        if (digits.length() <= decimalPlaces) {
            digits = "0".repeat(decimalPlaces + 1 - digits.length()) + digits;
        }
        int split = digits.length() - decimalPlaces;
        return new FormatableNumber(NumberType.FINITE_NUMBER, unscaled < 0, digits.substring(0, split), digits.substring(split), 0);
    }

    /**
     * @return the number with the shortest digits that identify the double value
     */
    public static FormatableNumber valueOf(double value) {
        if (Double.isNaN(value)) {
            return NOT_A_NUMBER;
        }
        if (Double.isInfinite(value)) {
            return value < 0 ? NEGATIVE_INFINITY : POSITIVE_INFINITY;
        }
        return ofJavaString(value < 0, Double.toString(Math.abs(value)));
    }

    /**
     * @return the number with the shortest digits that identify the float value (0.1f gives 0.1)
     */
    public static FormatableNumber valueOf(float value) {
        if (Float.isNaN(value)) {
            return NOT_A_NUMBER;
        }
        if (Float.isInfinite(value)) {
            return value < 0 ? NEGATIVE_INFINITY : POSITIVE_INFINITY;
        }
        return ofJavaString(value < 0, Float.toString(Math.abs(value)));
    }

    /**
     * @param value                     the value
     * @param minFractionalDigitsToShow trailing zeros are dropped down to this number of fractional digits
     * @param maxFractionalDigitsToShow the value is rounded (half up) to this number of fractional digits
     * @param showZero                  if false, zero gives an empty number that formats to nothing
     * @return the rounded number without exponent
     */
    public static FormatableNumber valueOf(double value, int minFractionalDigitsToShow, int maxFractionalDigitsToShow, boolean showZero) {
        if (!Double.isFinite(value)) {
            return valueOf(value);
        }
        if (value == 0 && !showZero) {
            return EMPTY;
        }
        BigDecimal rounded = BigDecimal.valueOf(Math.abs(value)).setScale(maxFractionalDigitsToShow, RoundingMode.HALF_UP);
        boolean negative = value < 0 && rounded.signum() != 0; // never "-0"
        String digits = rounded.toPlainString();
        int point = digits.indexOf('.');
        if (point < 0) {
            return new FormatableNumber(NumberType.FINITE_NUMBER, negative, digits, "", 0);
        }
        int end = digits.length();
        while (end > point + 1 + minFractionalDigitsToShow && digits.charAt(end - 1) == '0') {
            end--;
        }
        return new FormatableNumber(NumberType.FINITE_NUMBER, negative, digits.substring(0, point), digits.substring(point + 1, end), 0);
    }

    /**
     * @param s Double.toString or Float.toString of a finite value that is not negative: "123.45" or "1.2345E-30"
     */
    private static FormatableNumber ofJavaString(boolean negative, String s) {
        int e = s.indexOf('E');
        String mantissa = e < 0 ? s : s.substring(0, e);
        int exponent = e < 0 ? 0 : Integer.parseInt(s.substring(e + 1));
        int point = mantissa.indexOf('.');
        int end = mantissa.length();
        while (end > point + 1 && mantissa.charAt(end - 1) == '0') {
            end--;
        }
        return new FormatableNumber(NumberType.FINITE_NUMBER, negative, mantissa.substring(0, point), mantissa.substring(point + 1, end), exponent);
    }

    public boolean isFiniteNumber() {
        return numberType == NumberType.FINITE_NUMBER;
    }

    /**
     * @return true for a negative finite number (never for zero) and for the negative infinity
     */
    public boolean isNegative() {
        return negative;
    }

    public boolean isInfinity() {
        return numberType == NumberType.INFINITY;
    }

    public boolean isNotANumber() {
        return numberType == NumberType.NOT_A_NUMBER;
    }

    /**
     * @return the power of ten E in ±(I.F)·10^E
     */
    public int getExponent() {
        return exponent;
    }

    /**
     * @return the number of digits the value has when written without exponent
     */
    public int getTotalDigits() {
        if (exponent >= 0) {
            return integerPart.length() + Math.max(exponent, fractionalPart.length());
        }
        return Math.max(integerPart.length() + exponent, 1) + fractionalPart.length() - exponent;
    }

    /**
     * @return the digits I before the decimal separator
     */
    public CharSequence getIntegerPart() {
        return integerPart;
    }

    /**
     * @return the digits F after the decimal separator
     */
    public CharSequence getFractionalPart() {
        return fractionalPart;
    }

}
