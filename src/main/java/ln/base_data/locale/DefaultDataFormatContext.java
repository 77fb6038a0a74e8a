/*
 * Implements the locale context from a language tag, a dictionary, a container of formats and a
 * set of parser chains, all fixed at construction. Each format call goes straight to the matching
 * container format. Each parse call tries the parsers of the matching chain in turn and returns
 * the first success. translateUI first asks this context's dictionary and then walks the fallback
 * translation services supplied by BaseLocaleManager, stopping at the first hit or when a language
 * comes round again. Static factories build German and English presets or derive the date parser
 * chain from a chosen date format.
 */
package ln.base_data.locale;

import java.util.Comparator;
import java.util.HashSet;
import java.util.ServiceLoader;
import java.util.Set;

import ln.base_data.DataUtils;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.LocalizationService;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.dict.Dictionary;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.parse.Parser;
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
import ln.base_lang.VM;
import ln.base_locale.BaseLocaleManager;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("deprecation")
public final class DefaultDataFormatContext implements DataFormatContext {

    /**
     * Built during class initialisation, so the dictionary lookup runs when the class is first
     * used. An exception thrown there surfaces as ExceptionInInitializerError.
     */
    public static final DataFormatContext DE = new DefaultDataFormatContext(LanguageTag.de_DE, loadDictionary(LanguageTag.de_DE), DataFormatContainer.EUROPEAN, LocaleParsers.DEFAULT);

    /**
     * Uses the AMERICAN container like EN, but takes its parsers from createMonthFirst instead of
     * createMonthFirstDefault.
     */
    @Deprecated
    public static DataFormatContext EN_GB(Dictionary translationService) {
        return new DefaultDataFormatContext(LanguageTag.en_GB, translationService, DataFormatContainer.AMERICAN, LocaleParsers.createMonthFirst());
    }

    public static DataFormatContext EN(Dictionary translationService) {
        return new DefaultDataFormatContext(LanguageTag.en_US, translationService, DataFormatContainer.AMERICAN, LocaleParsers.createMonthFirstDefault());
    }

    /**
     * Date parsers are chosen by identity: only the three day-first constants get the day-first
     * list, and any other format object gets the month-first list. All other formats come from the
     * AMERICAN preset, so of(tag, dict, DateFormats.DD_MM_YYYY) formats dates day first but
     * numbers with NumberFormats.EN.
     */
    public static DataFormatContext of(LanguageTag languageTag, Dictionary dictionary, Format<Date> dateFormat) {
        Iterable<Parser<YearMonthDayParserResult>> dateParsers = dateFormat == DateFormats.DD_MM_YYYY
                || dateFormat == DateFormats.DD_MM_YYYY_SLASHED
                || dateFormat == DateFormats.DD_MM_YYYY_HYPHENATED
                ? LocaleParsers.dayFirstDateParsers
                : LocaleParsers.monthFirstDateParsers;
        // The chosen list goes into the dayFirstDates slot even when it is month-first, because
        // parseDate reads only that slot.
        return new DefaultDataFormatContext(
                languageTag,
                dictionary,
                DataFormatContainer.AMERICAN.withDateFormat(dateFormat),
                LocaleParsers.DEFAULT.withDayFirstDates(dateParsers)
        );
    }

    /**
     * Applies the same identity test for day-first formats as the overload above, but takes every
     * format from the given container. A null container throws NullPointerException on its first
     * access.
     */
    public static DataFormatContext of(LanguageTag languageTag, Dictionary dictionary, DataFormatContainer container) {
        Format<Date> dateFormat = container.dateFormat;
        boolean isDayFirst = dateFormat == DateFormats.DD_MM_YYYY
                || dateFormat == DateFormats.DD_MM_YYYY_SLASHED
                || dateFormat == DateFormats.DD_MM_YYYY_HYPHENATED;
        Iterable<Parser<YearMonthDayParserResult>> dateParsers = isDayFirst ? LocaleParsers.dayFirstDateParsers : LocaleParsers.monthFirstDateParsers;
        return new DefaultDataFormatContext(
                languageTag,
                dictionary,
                container,
                LocaleParsers.DEFAULT.withDayFirstDates(dateParsers)
        );
    }

    /**
     * Asks VM for a LocalizationService, passing a ServiceLoader on this class's loader as the way
     * to find one, then takes the dictionary for the given tag from it.
     */
    public static Dictionary loadDictionary(LanguageTag languageTag) {
        LocalizationService localizationService = VM.getServiceThrowError(
                LocalizationService.class,
                () -> ServiceLoader.load(LocalizationService.class, DefaultDataFormatContext.class.getClassLoader())
        );
        return localizationService.getDictionary(languageTag);
    }

    private final LanguageTag languageTag;
    private final Dictionary dictionary;
    private final DataFormatContainer formats;
    private final LocaleParsers chain;
    private final TimeZone timeZone = DataUtils.getLocalTimeZone();
    private final Text rangeHyphen = Text.valueOf("..");
    private final Text nilText = Text.valueOf("[NIL]");
    /**
     * Kept as UIText and formatted with this context on every getUnknownText call, rather than
     * stored as finished text.
     */
    private final UIText unknownText = UIText.DE("[Unbekannt]");
    /**
     * Taken from the language tag in the constructor; compareNaturalLanguageText uses it.
     */
    private final Comparator<CharSequence> collator;

    /**
     * Private, so contexts come only from DE and the static factories. No argument is checked; a
     * null dictionary is allowed, because lookUpInDictionary then returns NIL.
     */
    private DefaultDataFormatContext(LanguageTag languageTag, Dictionary dictionary, DataFormatContainer formats, LocaleParsers chain) {
        this.languageTag = languageTag;
        this.dictionary = dictionary;
        this.formats = formats;
        this.chain = chain;
        this.collator = DataUtils.getCollator(languageTag);
    }

    @Override
    public LanguageTag getLanguage() {
        return languageTag;
    }

    /**
     * Overrides the interface default, so the reported format is the one that format(Date) uses.
     */
    @Override
    public Format<Date> getDateFormat() {
        return formats.dateFormat;
    }

    @NotNull
    @Override
    public TextBlock translateUI(@NotNull LanguageTag toLanguage, @NotNull TextBlock containedText) {
        TextBlock result = lookUpInDictionary(toLanguage, containedText);

        // NIL here means there is no dictionary or no entry, and the target is neither NIL nor
        // this context's own language.
        if (result.isNIL()) {
            // Try to look up inside fallback language
            result = translateViaFallback(toLanguage, languageTag, containedText);
        }

        // Any NIL result becomes the shared TextBlock.NIL constant, whichever path produced it.
        return result.isNIL() ? TextBlock.NIL : result;
    }

    @SuppressWarnings("Duplicates")
    @NotNull
    @Override
    public TextBlock lookUpInDictionary(@NotNull LanguageTag toLanguage, @NotNull TextBlock containedText) {
        // A NIL target language returns the text as given, even when there is no dictionary.
        if (toLanguage.equals(LanguageTag.NIL)) return containedText;

        TextBlock result = TextBlock.NIL;
        // Without a dictionary the result stays NIL, even for this context's own language.
        if (dictionary != null) {
            result = dictionary.translateIfPresent(toLanguage, containedText);

            // Check if we have a retranslation requested
            if (result.isNIL() && toLanguage.equals(getLanguage())) {
                // Retranslate
                result = containedText;
            }
        }

        return result;
    }

    @NotNull
    @Override
    public TextBlock appendLocationInformation(@NotNull CharSequence text, @NotNull LanguageTag languageTag) {
        // Appends the tag's string value in brackets after the text, giving text followed by space
        // and [tag]. translateViaFallback uses this to mark text found through a fallback.
        return TextBlock.valueOf(text + " [" + languageTag.getLanguageTag().stringValue() + "]");
    }

    /**
     * Walks the chain of fallback services, starting from visitedLanguage's fallback. If that
     * first fallback's language is the wanted one, the handled text itself is returned, tagged
     * with visitedLanguage unless it is NIL. Otherwise each fallback's dictionary is asked in
     * turn, and the first hit is tagged with visitedLanguage, not with the fallback's own
     * language. Example: for this context de, fallback en and en's fallback de, wanting fr asks
     * only en, then stops when de comes round again.
     */
    @SuppressWarnings("Duplicates")
    private TextBlock translateViaFallback(@NotNull LanguageTag wantedLanguage, @NotNull LanguageTag visitedLanguage, @NotNull TextBlock handled) {
        TextBlock result = TextBlock.NIL;
        Set<LanguageTag> languagesVisited = new HashSet<>();

        // Over to next backing translation service
        DataFormatContext nextBackingService = BaseLocaleManager.getFallbackTranslationService(visitedLanguage).getDataFormatContext();
        LanguageTag fallbackTag = nextBackingService.getLanguage();
        if (wantedLanguage.equals(fallbackTag)) {
            // Backing service IS fallback service, return handled text
            return handled.isNIL() ? handled : appendLocationInformation(handled, visitedLanguage);
        }
        // Added after the early return, so a chain leading back to this context's own language
        // ends the walk. Each fallback's language is added inside the loop.
        languagesVisited.add(this.languageTag);

        // Ends on the first non-NIL result, or when the next fallback's language has already been
        // asked.
        while (result.isNIL() && !languagesVisited.contains(fallbackTag)) {
            // Next service
            result = nextBackingService.lookUpInDictionary(wantedLanguage, handled);
            languagesVisited.add(fallbackTag);

            if (!result.isNIL()) {
                result = appendLocationInformation(result, visitedLanguage);
            }

            // The next fallback is fetched even after a hit; the loop condition then ends the
            // walk.
            nextBackingService = BaseLocaleManager.getFallbackTranslationService(fallbackTag).getDataFormatContext();
            fallbackTag = nextBackingService.getLanguage();
        }

        return result;
    }

    @Override
    public TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public Text getUnknownText() {
        return Text.valueOf(unknownText.format(this));
    }

    @Override
    public Text getRangeHyphen() {
        return rangeHyphen;
    }

    @Override
    public Text getNILText() {
        return nilText;
    }

    @Override
    public int compareNaturalLanguageText(CharSequence a, CharSequence b) {
        return collator.compare(a, b);
    }

    /**
     * Each format method passes the value unchanged to the matching container format; null
     * handling is up to that Format.
     */
    @Override
    public Text format(Date date) {
        return formats.dateFormat.format(date);
    }

    @Override
    public Text format(Month month) {
        return formats.monthFormat.format(month);
    }

    @Override
    public Text format(MonthDay monthDay) {
        return formats.monthDayFormat.format(monthDay);
    }

    @Override
    public Text format(MonthOfYear monthOfYear) {
        return formats.monthOfYearFormat.format(monthOfYear);
    }

    @Override
    public Text format(TimeData timeData) {
        return formats.timeFormat.format(timeData);
    }

    @Override
    public Text format(FormatableNumber number) {
        return formats.numberFormat.format(number);
    }

    @Override
    public Text format(PostingPeriod postingPeriod) {
        return formats.postingPeriodFormat.format(postingPeriod);
    }

    @Override
    public YearMonthDayParserResult parseDate(CharSequence textToParse) throws InvalidDataException {
        // Parsers run in list order, and the first one that does not throw InvalidDataException
        // wins, so for text that two parsers would both accept, the earlier one decides. Other
        // exception types are not caught. A ClassCastException follows if a parser returns another
        // result type. An empty chain, or one where every parser fails, ends in notParsable for
        // the whole text.
        for (Parser parser : chain.dayFirstDates) {
            try {
                return (YearMonthDayParserResult) parser.parse(textToParse);
            } catch (InvalidDataException ignore) {
                // Ignore and try next parser
            }
        }
        throw InvalidDataException.notParsable(textToParse);
    }

    @Override
    public YearMonthDayParserResult parseMonth(CharSequence textToParse) throws InvalidDataException {
        // Applies the same first-success rule as parseDate to the monthYears chain.
        for (Parser parser : chain.monthYears) {
            try {
                return (YearMonthDayParserResult) parser.parse(textToParse);
            } catch (InvalidDataException ignore) {
                // Ignore and try next parser
            }
        }
        throw InvalidDataException.notParsable(textToParse);
    }

    @Override
    public YearMonthDayParserResult parseMonthDay(CharSequence textToParse) throws InvalidDataException {
        // Applies the same first-success rule to the monthDays chain.
        for (Parser parser : chain.monthDays) {
            try {
                return (YearMonthDayParserResult) parser.parse(textToParse);
            } catch (InvalidDataException ignore) {
                // Ignore and try next parser
            }
        }
        throw InvalidDataException.notParsable(textToParse);
    }

    @Override
    public YearMonthDayParserResult parseMonthOfYear(CharSequence textToParse) throws InvalidDataException {
        // Applies the same first-success rule to the monthOfYears chain.
        for (Parser parser : chain.monthOfYears) {
            try {
                return (YearMonthDayParserResult) parser.parse(textToParse);
            } catch (InvalidDataException ignore) {
                // Ignore and try next parser
            }
        }
        throw InvalidDataException.notParsable(textToParse);
    }

    @Override
    public TimeParserResult parseTime(CharSequence textToParse) throws InvalidDataException {
        // Applies the same first-success rule to the times chain, with results cast to
        // TimeParserResult.
        for (Parser parser : chain.times) {
            try {
                return (TimeParserResult) parser.parse(textToParse);
            } catch (InvalidDataException ignore) {
                // Ignore and try next parser
            }
        }
        throw InvalidDataException.notParsable(textToParse);
    }

    @Override
    public NumberParserResult parseNumber(CharSequence textToParse) throws InvalidDataException {
        // Applies the same first-success rule to the numbers chain, with results cast to
        // NumberParserResult.
        for (Parser parser : chain.numbers) {
            try {
                return (NumberParserResult) parser.parse(textToParse);
            } catch (InvalidDataException ignore) {
                // Ignore and try next parser
            }
        }
        throw InvalidDataException.notParsable(textToParse);
    }

    @Override
    public PostingPeriodParserResult parsePostingPeriod(CharSequence textToParse) throws InvalidDataException {
        // Applies the same first-success rule to the postingPeriods chain, with results cast to
        // PostingPeriodParserResult.
        for (Parser parser : chain.postingPeriods) {
            try {
                return (PostingPeriodParserResult) parser.parse(textToParse);
            } catch (InvalidDataException ignore) {
                // Ignore and try next parser
            }
        }
        throw InvalidDataException.notParsable(textToParse);
    }
}
