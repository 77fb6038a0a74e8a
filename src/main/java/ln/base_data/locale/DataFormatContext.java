/*
 * Declares what every locale context provides: UI and dictionary translation, fixed marker texts,
 * collation, formatting and parsing of date, time, number and posting-period values, and format
 * hints. Parse methods return parser results and report text they cannot read with
 * InvalidDataException. Default methods give hint support without each implementation writing it:
 * contains answers false, and with wraps this context in a CascadingDataFormatContext that holds
 * the given hints.
 */
package ln.base_data.locale;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.format.Format;
import ln.base_data.num.FormatableNumber;
import ln.base_data.num.NumberParserResult;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;
import ln.base_data.time.TimeData;
import ln.base_data.time.TimeZone;
import ln.base_data.time.financial.PostingPeriod;
import ln.base_data.time.financial.PostingPeriodParserResult;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.Month;
import ln.base_data.time.point.MonthDay;
import ln.base_data.time.point.MonthOfYear;
import ln.base_data.time.point.formats.DateFormats;
import ln.base_data.time.point.parsers.YearMonthDayParserResult;

import org.jetbrains.annotations.NotNull;

/**
 * DataFormatContext, which provides all {@link Format} instances needed by the application, for presenting data in a reasonable format.
 * <p>
 * This can also act as a facade to provide a translation service.
 */
@SuppressWarnings("deprecation")
public interface DataFormatContext {

    LanguageTag getLanguage();

    @NotNull
    TextBlock translateUI(@NotNull LanguageTag toLanguage, @NotNull TextBlock containedText);

    @NotNull
    TextBlock lookUpInDictionary(@NotNull LanguageTag toLanguage, @NotNull TextBlock sourceText);

    @NotNull
    TextBlock appendLocationInformation(@NotNull CharSequence text, @NotNull LanguageTag languageTag);

    TimeZone getTimeZone();

    Text getRangeHyphen();

    Text getNILText();

    Text getUnknownText();

    int compareNaturalLanguageText(CharSequence a, CharSequence b);

    Text format(Date date);

    Text format(Month month);

    Text format(MonthDay monthDay);

    Text format(MonthOfYear monthOfYear);

    Text format(TimeData timeData);

    Text format(FormatableNumber number);

    Text format(PostingPeriod postingPeriod);

    YearMonthDayParserResult parseDate(CharSequence textToParse) throws InvalidDataException;

    YearMonthDayParserResult parseMonth(CharSequence textToParse) throws InvalidDataException;

    YearMonthDayParserResult parseMonthDay(CharSequence textToParse) throws InvalidDataException;

    YearMonthDayParserResult parseMonthOfYear(CharSequence textToParse) throws InvalidDataException;

    TimeParserResult parseTime(CharSequence textToParse) throws InvalidDataException;

    NumberParserResult parseNumber(CharSequence textToParse) throws InvalidDataException;

    PostingPeriodParserResult parsePostingPeriod(CharSequence textToParse) throws InvalidDataException;

    /**
     * A context without hints of its own reports none. Wrappers override this to search their own
     * set and then their delegate.
     */
    default boolean contains(@NotNull CascadingDataFormatContext.FormatHint hint) {
        return false;
    }

    /**
     * Each call adds one wrapping layer, so hints accumulate. For example, ctx.with(a).with(b) is
     * a cascading context holding b around one holding a around ctx, and its contains(a) finds a
     * one level down. The original context is not changed.
     */
    default DataFormatContext with(CascadingDataFormatContext.FormatHint... hints) {
        return new CascadingDataFormatContext(this, hints);
    }

    /**
     * Used by implementations that keep no date format of their own; DefaultDataFormatContext
     * returns its container's format instead.
     */
    default Format<Date> getDateFormat() {
        return DateFormats.DD_MM_YYYY;
    }
}
