/*
 * Builds number formats from two kinds of parts: a sign part that writes one character only for
 * finite negative numbers, and a number part that writes digits, group separators, decimal
 * separator and exponent, or a label for NaN and the infinities. buildFormat turns the UI number
 * and negative-number settings into a leading sign part, the number part and, for bracketed
 * negatives, a closing bracket. Finite values with few enough digits are printed positionally by
 * moving digits across the decimal separator; longer ones keep their exponent.
 */
package ln.base_data.num;

import ln.base_data.locale.format.AbstractFormatBuilder;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.format.FormatPart;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_locale.UINegativeNumberFormat;
import ln.base_locale.UINumberFormat;

public final class NumberFormatBuilder extends AbstractFormatBuilder<Format<FormatableNumber>, FormatableNumber> {

    public static Format<FormatableNumber> buildFormat(UINumberFormat numberFormat, UINegativeNumberFormat negativeNumberFormat) {
        NumberFormatBuilder builder = new NumberFormatBuilder();
        // Only MINUS_SIGN and BRACKETED add a leading sign part; any other negative-number setting
        // adds none.
        if (negativeNumberFormat == UINegativeNumberFormat.MINUS_SIGN) {
            builder.addSign('-');
        }
        else if (negativeNumberFormat == UINegativeNumberFormat.BRACKETED) {
            builder.addSign('(');
        }
        char decimalSeparator;
        char groupingSeparator;
        // The default branch gives '.' as decimal and ',' as grouping separator for every other
        // number format.
        switch (numberFormat) {
            case SPACE_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR:
                decimalSeparator = ',';
                groupingSeparator = ' ';
                break;
            case DOT_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR:
                decimalSeparator = ',';
                groupingSeparator = '.';
                break;
            case QUOTE_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR:
                decimalSeparator = '.';
                groupingSeparator = '\'';
                break;
            default:
                decimalSeparator = '.';
                groupingSeparator = ',';
                break;
        }
        builder.addNumberPart(decimalSeparator, 3, groupingSeparator, NumberFormats.MAX_DIGITS_WITHOUT_EXPONENT, NumberFormats.SPACE_E,
                NumberFormats.NaN, NumberFormats.NEGATIVE_INFINITY, NumberFormats.POSITIVE_INFINITY);
        // The closing bracket is a second sign part, so like the opening one it is written only
        // for finite negatives.
        if (negativeNumberFormat == UINegativeNumberFormat.BRACKETED) {
            builder.addSign(')');
        }
        return builder.build();
    }

    NumberFormatBuilder addSign(char sign) {
        add(new SignPart(sign));
        return this;
    }

    NumberFormatBuilder addNumberPart(char decimalSeparator, int groupSize, char groupSeparator, int maxDigitsWithoutExponent, Text exponentPart,
                                      Text nanLabel, Text negativeInfinityLabel, Text positiveInfinityLabel) {
        add(new NumberPart(decimalSeparator, groupSize, groupSeparator, maxDigitsWithoutExponent, exponentPart, nanLabel, negativeInfinityLabel, positiveInfinityLabel));
        return this;
    }

    private static class SignPart extends FormatPart<FormatableNumber> {

        private SignPart(char sign) {
            this.sign = sign;
        }

        @Override
        protected void fill(FormatableNumber number, CharBuffer charBuffer) {
            // Infinities are skipped because the infinity labels carry their own sign, e.g. "-oo",
            // so no second minus is written.
            if (number.isFiniteNumber() && number.isNegative()) {
                charBuffer.append(sign);
            }
        }

        private final char sign;

    }

    private static class NumberPart extends FormatPart<FormatableNumber> {

        NumberPart(char decimalSeparator, int groupSize, char groupSeparator, int maxDigitsWithoutExponent, Text exponentPart,
                   Text nanLabel, Text negativeInfinityLabel, Text positiveInfinityLabel) {
            this.decimalSeparator = decimalSeparator;
            this.groupSize = groupSize;
            this.groupSeparator = groupSeparator;
            this.maxDigitsWithoutExponent = maxDigitsWithoutExponent;
            this.exponentPart = exponentPart;
            this.nanText = nanLabel;
            this.negativeInfinityText = negativeInfinityLabel;
            this.positiveInfinityText = positiveInfinityLabel;
        }

        @Override
        protected void fill(FormatableNumber number, CharBuffer charBuffer) {
            if (number.isInfinity()) {
                if (number.isNegative()) {
                    charBuffer.append(negativeInfinityText);
                }
                else {
                    charBuffer.append(positiveInfinityText);
                }
            }
            else if (number.isNotANumber()) {
                charBuffer.append(nanText);
            }
            else {
                int exponent = number.getExponent();
                // A zero exponent, or more than maxDigitsWithoutExponent total digits, writes the
                // parts as given, with the exponent appended when non-zero; otherwise the decimal
                // point is moved so no exponent remains.
                if (exponent == 0 || number.getTotalDigits() > maxDigitsWithoutExponent) {
                    appendDigits(charBuffer, number.getIntegerPart(), number.getFractionalPart(), exponent);
                }
                else {
                    CharBuffer integerPart = new CharBuffer(number.getIntegerPart());
                    CharBuffer fractionalPart = new CharBuffer(number.getFractionalPart());
                    if (exponent > 0) {
                        // E.g. integer "1", fraction "2345", exponent 2 becomes "123" and "45",
                        // printed as "123.45" with a '.' separator.
                        appendFractionDigits(integerPart, fractionalPart, exponent);
                    }
                    else {
                        // E.g. integer "12", fraction "5", exponent -3 becomes "0" and "0125",
                        // printed as "0.0125".
                        shiftIntegerDigits(integerPart, fractionalPart, -exponent);
                    }
                    // Exponent 0 because the shift has already absorbed it.
                    appendDigits(charBuffer, integerPart, fractionalPart, 0);
                }
            }
        }

        private void appendFractionDigits(CharBuffer integerPart, CharBuffer fractionalPart, int exponent) {
            // Each step moves the first fractional digit to the end of the integer part, padding
            // with zeros once the fraction runs out; "1", "23" with exponent 5 gives "123000".
            for (int i = 0; i < exponent; i++) {
                if (fractionalPart.length() > 0) {
                    integerPart.append(fractionalPart.charAt(0));
                    fractionalPart.deleteCharAt(0);
                }
                else {
                    integerPart.append('0');  // no fractional digit left, append a zero
                }
            }
        }

        private void shiftIntegerDigits(CharBuffer integerPart, CharBuffer fractionalPart, int exponent) {
            // Each step moves the last integer digit to the front of the fraction, inserting '0'
            // once the integer digits are used up.
            for (int i = 0; i < exponent; i++) {
                int position = integerPart.length() - 1;
                if (position >= 0) {
                    fractionalPart.insertCharAt(0, integerPart.charAt(position));
                    integerPart.deleteCharAt(position);
                }
                else {
                    fractionalPart.insertCharAt(0, '0');
                }
            }
            // Without this, a purely fractional result would start at the separator, as ".5"
            // instead of "0.5".
            if (integerPart.length() == 0) {
                integerPart.append('0');
            }
        }

        private void appendDigits(CharBuffer charBuffer, CharSequence integerPart, CharSequence fractionalPart, int exponent) {
            int decimalCounter = integerPart.length();
            int digits = decimalCounter;
            for (int i = 0; i < digits; i++) {
                charBuffer.append(integerPart.charAt(i));
                // decimalCounter counts the integer digits still to come, and a separator follows
                // a digit when that count is a positive multiple of groupSize: "1234567" with size
                // 3 prints "1,234,567". With groupSize 0 the && stops before the modulo, so PLAIN
                // never divides by zero.
                if (groupSize > 0 && --decimalCounter > 0 && decimalCounter % groupSize == 0) {
                    charBuffer.append(groupSeparator);
                }
            }
            // Whole numbers get no decimal separator.
            if (fractionalPart.length() > 0) {
                charBuffer.append(decimalSeparator);
                charBuffer.append(fractionalPart);
            }
            // In exponent form exponentPart, e.g. " E", comes before the exponent value.
            if (exponent != 0) {
                charBuffer.append(exponentPart);
                charBuffer.append(exponent);
            }
        }

        private final char decimalSeparator;

        private final int groupSize;

        private final char groupSeparator;

        private final int maxDigitsWithoutExponent;

        private final Text exponentPart;

        private final Text nanText;

        private final Text negativeInfinityText;

        private final Text positiveInfinityText;

    }

}
