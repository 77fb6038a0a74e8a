/*
 * Bundles the parser lists for dates, month-years, month-days, months of year, times, numbers and
 * posting periods into immutable parser sets. The static lists are shared by reference between
 * every set. DEFAULT combines day-first dates with the German finite-number parser.
 * createMonthFirst and createMonthFirstDefault each return a new set with month-first dates and
 * the English number list, built from identical arguments. withDayFirstDates derives a copy in
 * which only the date list is swapped.
 */
package ln.base_data.locale;

import com.lucanet.base.collection.list.IList;

import ln.base_data.locale.parse.Parser;
import ln.base_data.num.NumberParserResult;
import ln.base_data.num.NumberParsers;
import ln.base_data.time.financial.PostingPeriodParserResult;
import ln.base_data.time.financial.PostingPeriodParsers;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_data.time.period.parsers.TimeParsers;
import ln.base_data.time.point.parsers.DateParsers;
import ln.base_data.time.point.parsers.MonthDayParsers;
import ln.base_data.time.point.parsers.MonthOfYearParsers;
import ln.base_data.time.point.parsers.MonthParsers;
import ln.base_data.time.point.parsers.YearMonthDayParserResult;

/** The parsers used for given locales. */
class LocaleParsers
{

    //@formatter:off
      static final Iterable<Parser<YearMonthDayParserResult>> dayFirstDateParsers = IList.of(
          DateParsers.DAY_MONTH,
          DateParsers.DAY_MONTH_YEAR,
          DateParsers.DAY_MONTH_YEAR_HYPHEN,
          DateParsers.DDMM,
          DateParsers.DDMMYY,
          DateParsers.DDMMYYYY,
          DateParsers.ISO8601);

    /**
     * Differs from the day-first list by starting with YEAR_MONTH_DAY and using month-before-day
     * variants. ISO8601 is the last entry in both lists.
     */
    static final Iterable<Parser<YearMonthDayParserResult>> monthFirstDateParsers = IList.of(
        DateParsers.YEAR_MONTH_DAY,
        DateParsers.MONTH_DAY,
        DateParsers.MONTH_DAY_YEAR,
        DateParsers.MMDD,
        DateParsers.MMDDYY,
        DateParsers.MMDDYYYY,
        DateParsers.ISO8601);

    static final Iterable<Parser<YearMonthDayParserResult>> monthYearParsers = IList.of(
        MonthParsers.MONTH_YEAR,
        MonthParsers.MMYY,
        MonthParsers.MMYYYY,
        MonthParsers.ISO8601_MONTH);

    static final Iterable<Parser<YearMonthDayParserResult>> monthDayParsers = IList.of(
        MonthDayParsers.MONTH_DAY,
        MonthDayParsers.MMDD,
        MonthDayParsers.DDMM,
        MonthDayParsers.ISO8601_MONTH_DAY);

    /**
     * Holds a single month-only parser.
     */
    static final Iterable<Parser<YearMonthDayParserResult>> monthOfYearParsers = IList.of(MonthOfYearParsers.MM);

    /**
     * Combines the English finite-number parser with the infinity and not-a-number parsers.
     * DEFAULT builds its own list with the German variant instead.
     */
    static final Iterable<Parser<NumberParserResult>> numberParsers = IList.of(
        NumberParsers.FINITE_NUMBER_EN,
        NumberParsers.NEGATIVE_INFINITY,
        NumberParsers.POSITIVE_INFINITY,
        NumberParsers.NOT_A_NUMBER);

    static final Iterable<Parser<TimeParserResult>> timeParsers = IList.of(
        TimeParsers.HOUR_MINUTE_SECOND,
        TimeParsers.HOUR_MINUTE_SECOND_MS,
        TimeParsers.HOUR_MINUTE_SECOND_NANOS,
        TimeParsers.HHMMSS,
        TimeParsers.HHMMSSMMM);


    static final Iterable<Parser<PostingPeriodParserResult>> postingPeriodParsers = IList.of(
        PostingPeriodParsers.PPYY,
        PostingPeriodParsers.PPYYYY,
        PostingPeriodParsers.PERIOD,
        PostingPeriodParsers.YEAR_PERIOD,
        PostingPeriodParsers.PERIOD_YEAR);


    /**
     * Shares every static list except the number parsers, for which it creates its own list.
     */
    static final LocaleParsers DEFAULT = new LocaleParsers(
        dayFirstDateParsers,
        monthYearParsers,
        monthDayParsers,
        monthOfYearParsers,
        timeParsers,
        IList.of(
            NumberParsers.FINITE_NUMBER_DE,
            NumberParsers.NEGATIVE_INFINITY,
            NumberParsers.POSITIVE_INFINITY,
            NumberParsers.NOT_A_NUMBER),
        postingPeriodParsers);

    /**
     * Each call creates a new set, but all lists in it are the shared static ones. The month-first
     * date list goes into the field named dayFirstDates.
     */
    static final LocaleParsers createMonthFirst()
    {
        return new LocaleParsers(
            monthFirstDateParsers,
            monthYearParsers,
            monthDayParsers,
            monthOfYearParsers,
            timeParsers,
            numberParsers,
            postingPeriodParsers);
    }

    static final LocaleParsers createMonthFirstDefault()
    {
        return new LocaleParsers(
            monthFirstDateParsers,
            monthYearParsers,
            monthDayParsers,
            monthOfYearParsers,
            timeParsers,
            numberParsers,
            postingPeriodParsers);
    }
    //@formatter:on


    final Iterable<Parser<YearMonthDayParserResult>> dayFirstDates;
    final Iterable<Parser<YearMonthDayParserResult>> monthYears;
    final Iterable<Parser<YearMonthDayParserResult>> monthDays;
    final Iterable<Parser<YearMonthDayParserResult>> monthOfYears;
    final Iterable<Parser<TimeParserResult>> times;
    final Iterable<Parser<NumberParserResult>> numbers;
    final Iterable<Parser<PostingPeriodParserResult>> postingPeriods;

    private LocaleParsers(
        Iterable<Parser<YearMonthDayParserResult>> dayFirstDates,
        Iterable<Parser<YearMonthDayParserResult>> monthYears,
        Iterable<Parser<YearMonthDayParserResult>> monthDays,
        Iterable<Parser<YearMonthDayParserResult>> monthOfYears,
        Iterable<Parser<TimeParserResult>> times,
        Iterable<Parser<NumberParserResult>> numbers,
        Iterable<Parser<PostingPeriodParserResult>> postingPeriods)
    {
        // References are stored without copying or null checks, so the sets share the given lists.
        this.dayFirstDates = dayFirstDates;
        this.monthYears = monthYears;
        this.monthDays = monthDays;
        this.monthOfYears = monthOfYears;
        this.times = times;
        this.numbers = numbers;
        this.postingPeriods = postingPeriods;
    }

    /**
     * The receiver is left unchanged, and the new set shares all other lists with it.
     */
    LocaleParsers withDayFirstDates(Iterable<Parser<YearMonthDayParserResult>> dayFirstDates)
    {
        return new LocaleParsers(dayFirstDates, monthYears, monthDays, monthOfYears, times, numbers, postingPeriods);
    }

}
