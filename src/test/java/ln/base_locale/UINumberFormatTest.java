/*
 * Checks number formatting and comparison under the German test locale service: the process-wide
 * data format context, Decimal2 display strings, string ordering, and the decimal, display, edit
 * and builder formats of UINumberFormat. Before all tests the default FORMAT locale is set to
 * ROOT, and afterwards it is restored.
 */
package ln.base_locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ln.base_data.locale.DisplayDataFormatContextManager;
import ln.base_data.locale.LanguageTag;
import ln.base_data.num.Decimal2;
import ln.base_data.num.FormatableNumber;
import ln.base_data.num.NumberFormatBuilder;

class UINumberFormatTest {

    /**
     * Holds the format locale that was in force before the tests, so restoreFormatLocale can put
     * it back.
     */
    private static Locale formatLocale;

    // UINumberFormat takes its digits from the default format locale when the enum is first used
    @BeforeAll
    static void fixFormatLocale() {
        formatLocale = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(Locale.Category.FORMAT, Locale.ROOT);
    }

    @AfterAll
    static void restoreFormatLocale() {
        Locale.setDefault(Locale.Category.FORMAT, formatLocale);
    }

    @Test
    void processWideLocale() {
        assertEquals(LanguageTag.de_DE, BaseLocaleManager.getDataFormatContext().getLanguage());
        // Decimal2 123450 displays as 1.234,50, so the value carries two implied decimal places
        // and uses German separators.
        assertEquals("1.234,50", DisplayDataFormatContextManager.toDisplayString(Decimal2.valueOf(123450)));
        // German collation puts Äpfel before Birnen, and null sorts before any string.
        assertTrue(BaseLocaleManager.compareStrings("Äpfel", "Birnen") < 0);
        assertTrue(BaseLocaleManager.compareStrings(null, "a") < 0);
    }

    @Test
    void decimalFormatWithUnitAndMinusSign() {
        // -1234.5 comes out with a leading minus, dot grouping, two comma decimals and the unit
        // after a space.
        assertEquals("-1.234,50 EUR", UINumberFormat.DOT_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR
                .getDecimalFormat(2, true, "EUR", false, true).format(-1234.5));
        // 0.1234 is multiplied by 100 and shown as 12.3% with no unit.
        assertEquals("12.3%", UINumberFormat.COMMA_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR
                .getDecimalFormat(3, true, null, true, true).format(0.1234));
    }

    @Test
    void displayAndEditFormats() {
        UINumberFormat de = UINumberFormat.DOT_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR;
        // 1234.5678 is rounded to three decimals, giving 1.234,568.
        assertEquals("1.234,568", de.getDoubleDisplayFormat(1, 3).format(1234.5678));
        NumberFormat edit = de.getDoubleEditFormat(2);
        StringBuffer buffer = new StringBuffer("x");
        // Formatting appends to the given buffer, so "x" stays in front and zero is written as a
        // single 0.
        edit.format(0.0, buffer, new FieldPosition(NumberFormat.INTEGER_FIELD));
        assertEquals("x0", buffer.toString());
        // The edit format has no grouping separator and drops the trailing zero: 1234,5, not
        // 1.234,50.
        assertEquals("1234,5", edit.format(1234.5));
    }

    @Test
    void dataNumberFormatFromUserSettings() {
        // Quote grouping, dot decimals and bracketed negatives turn -123450 at scale 2 into
        // (1'234.50).
        assertEquals("(1'234.50)", NumberFormatBuilder.buildFormat(UINumberFormat.QUOTE_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR,
                UINegativeNumberFormat.BRACKETED).format(FormatableNumber.valueOf(-123450, 2)).stringValue());
    }
}
