/*
 * Checks locale-dependent formatting and parsing through DataFormatContext, starting with grouping
 * and decimal separators for DE and EN and date parsing with an explicit date format. It also
 * covers number parsing with signs, infinity and exponents, display strings, mapping of legacy
 * language tags, dictionary translation, and format hints added with with(). DE is the shared
 * German context most assertions use.
 */
package ln.base_data.locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.dict.Dictionary;
import ln.base_data.locale.dict.DictionaryBuilder;
import ln.base_data.num.Decimal2;
import ln.base_data.num.Float64;
import ln.base_data.num.Int32;
import ln.base_data.num.NumberParserResult;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.MonthOfYear;
import ln.base_data.time.point.formats.DateFormats;
import ln.base_encode.DecodingException;

class DataFormatContextTest {

    private static final DataFormatContext DE = DefaultDataFormatContext.DE;

    @Test
    void formatAndParseForLocale() throws InvalidDataException {
        assertEquals("1.234,50", Decimal2.valueOf(123450).format(DE).stringValue());
        assertEquals("1,234.50", Decimal2.valueOf(123450).format(DefaultDataFormatContext.EN(Dictionary.EMPTY)).stringValue());
        assertEquals(Decimal2.valueOf(123450), Decimal2.TYPE.parse(Text.valueOf("1.234,50"), DE));
        // In DE the comma is the decimal separator, so "1,234" would need three fractional digits.
        // Decimal2 parsing rejects it with InvalidDataException.
        assertThrows(InvalidDataException.class, () -> Decimal2.TYPE.parse(Text.valueOf("1,234"), DE));
        DataFormatContext slashed = DefaultDataFormatContext.of(LanguageTag.en_GB, Dictionary.EMPTY, DateFormats.DD_MM_YYYY_SLASHED);
        // DD_MM_YYYY_SLASHED reads day first, so "01/02/2024" is day 1 of month 2, matching
        // Date.valueOf(2024, 2, 1).
        assertEquals(Date.valueOf(2024, 2, 1), Date.TYPE.parse(Text.valueOf("01/02/2024"), slashed));
    }

    @Test
    void parseSignsSpecialsAndExponent() throws InvalidDataException {
        // A single fractional digit is accepted: "-1.234,5" parses to -123450 hundredths, that is
        // -1234.50.
        assertEquals(Decimal2.valueOf(-123450), Decimal2.TYPE.parse(Text.valueOf("-1.234,5"), DE));
        // Int32 parsing in DE treats '.' as grouping, so "1.234" is 1234 and not an error.
        assertEquals(Int32.valueOf(1234), Int32.TYPE.parse(Text.valueOf("1.234"), DE));
        // "+oo" parses to the shared POSITIVE_INFINITY constant.
        assertSame(Float64.POSITIVE_INFINITY, Float64.TYPE.parse(Text.valueOf("+oo"), DE));
        NumberParserResult r = DE.parseNumber("1,5 E-3");
        // parseNumber splits "1,5 E-3" into integer "1", fraction "5" and exponent "-3"; the space
        // before E is accepted.
        assertEquals("1|5|-3", r.getIntegerPart() + "|" + r.getFractionalPart() + "|" + r.getExponentPart());
    }

    @Test
    void displayStrings() {
        assertEquals("1.234,50", DisplayDataFormatContextManager.toDisplayString(Decimal2.valueOf(123450), DE));
        // NIL displays as the empty string.
        assertEquals("", DisplayDataFormatContextManager.toDisplayString(Decimal2.NIL, DE));
        // equalDisplayStrings compares a value's DE display string with a plain string, here "5".
        assertTrue(DisplayDataFormatContextManager.equalDisplayStrings(Int32.valueOf(5), "5", DE));
    }

    @Test
    void languageTags() throws DecodingException {
        assertEquals("de-DE", LanguageTag.de_DE.getLanguageTag().stringValue());
        // The legacy code "us" maps to en_US. convertLegacy folds en_GB into en_US and de_CH into
        // de_DE.
        assertSame(LanguageTag.en_US, LanguageTag.getLegacyLanguage("us"));
        assertSame(LanguageTag.en_US, UILanguages.convertLegacy(LanguageTag.en_GB));
        assertSame(LanguageTag.de_DE, UILanguages.convertLegacy(LanguageTag.de_CH));
        assertEquals(LanguageTag.fr_FR, LanguageTag.TYPE.decode(LanguageTag.fr_FR.encode()));
    }

    @Test
    void dictionaryAndUITranslation() {
        Dictionary d = new DictionaryBuilder().add(LanguageTag.de_DE, TextBlock.valueOf("Save"), TextBlock.valueOf("Speichern")).build();
        assertEquals(TextBlock.valueOf("Speichern"), d.translateIfPresent(LanguageTag.de_DE, TextBlock.valueOf("Save")));
        // translateIfPresent returns TextBlock.NIL, not the key, when the language has no entry.
        assertSame(TextBlock.NIL, d.translateIfPresent(LanguageTag.en_US, TextBlock.valueOf("Save")));
        DataFormatContext en = DefaultDataFormatContext.EN(d);
        // translateUI on an EN context still looks up the requested language de_DE and finds the
        // entry.
        assertEquals(TextBlock.valueOf("Speichern"), en.translateUI(LanguageTag.de_DE, TextBlock.valueOf("Save")));
        // lookUpInDictionary returns the key "Cancel" itself when no entry exists, unlike
        // translateIfPresent.
        assertEquals(TextBlock.valueOf("Cancel"), en.lookUpInDictionary(LanguageTag.en_US, TextBlock.valueOf("Cancel")));
    }

    @Test
    void formatHints() {
        DataFormatContext withShortName = DE.with(MonthOfYear.SHORT_NAME);
        // contains reports only the hints added with with(), so NUMERIC_NAME is absent.
        assertTrue(withShortName.contains(MonthOfYear.SHORT_NAME));
        assertFalse(withShortName.contains(MonthOfYear.NUMERIC_NAME));
    }

    @Test
    void displayContextKeepsFormatHints() {
        // The display path keeps the hint, so FEBRUARY shows as its short name "Feb".
        assertEquals("Feb", DisplayDataFormatContextManager.toDisplayString(MonthOfYear.FEBRUARY, DE.with(MonthOfYear.SHORT_NAME)));
    }
}
