/*
 * Bundles the seven Format objects that a context uses to render dates, times, numbers, posting
 * periods, months, month-days and months of year, so a context can take them as one unit. The
 * EUROPEAN and AMERICAN presets differ in their date, number, posting-period, month and month-day
 * formats and share the same time and month-of-year formats. The fields are final and
 * package-visible, so DefaultDataFormatContext reads them directly, and a changed set is made by
 * copying, as withDateFormat does.
 */
package ln.base_data.locale;

import ln.base_data.locale.format.Format;
import ln.base_data.num.FormatableNumber;
import ln.base_data.num.NumberFormats;
import ln.base_data.time.TimeData;
import ln.base_data.time.financial.PostingPeriod;
import ln.base_data.time.financial.PostingPeriodFormats;
import ln.base_data.time.period.formats.TimeFormats;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.Month;
import ln.base_data.time.point.MonthDay;
import ln.base_data.time.point.MonthOfYear;
import ln.base_data.time.point.formats.DateFormats;
import ln.base_data.time.point.formats.MonthDayFormats;
import ln.base_data.time.point.formats.MonthFormats;
import ln.base_data.time.point.formats.MonthOfYearFormats;

@SuppressWarnings("deprecation")
public class DataFormatContainer {

    static final DataFormatContainer EUROPEAN = new DataFormatContainer(
            DateFormats.DD_MM_YYYY,
            TimeFormats.HH_MM_SS_and_mmm_or_nano,
            NumberFormats.DE,
            PostingPeriodFormats.DOTTED,
            MonthFormats.MM_DOT_YYYY,
            MonthDayFormats.DD_DOT_MM,
            MonthOfYearFormats.MM
    );

    static final DataFormatContainer AMERICAN = new DataFormatContainer(
            DateFormats.MM_DD_YYYY,
            TimeFormats.HH_MM_SS_and_mmm_or_nano,
            NumberFormats.EN,
            PostingPeriodFormats.SLASHED,
            MonthFormats.MM_SLASH_YYYY,
            MonthDayFormats.MM_SLASH_DD,
            MonthOfYearFormats.MM
    );

    /**
     * No field is checked for null. DefaultDataFormatContext calls format on the matching field,
     * so a null format throws NullPointerException only when that kind of value is formatted.
     */
    final Format<Date> dateFormat;
    final Format<TimeData> timeFormat;
    final Format<FormatableNumber> numberFormat;
    final Format<PostingPeriod> postingPeriodFormat;
    final Format<Month> monthFormat;
    final Format<MonthDay> monthDayFormat;
    final Format<MonthOfYear> monthOfYearFormat;

    public DataFormatContainer(
            Format<Date> dateFormat,
            Format<TimeData> timeFormat,
            Format<FormatableNumber> numberFormat,
            Format<PostingPeriod> postingPeriodFormat,
            Format<Month> monthFormat,
            Format<MonthDay> monthDayFormat,
            Format<MonthOfYear> monthOfYearFormat
    ) {
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.numberFormat = numberFormat;
        this.postingPeriodFormat = postingPeriodFormat;
        this.monthFormat = monthFormat;
        this.monthDayFormat = monthDayFormat;
        this.monthOfYearFormat = monthOfYearFormat;
    }

    /**
     * Returns a new container with only the date format replaced and leaves this one unchanged.
     * This lets the shared presets serve as templates, as DefaultDataFormatContext.of does with
     * AMERICAN.
     */
    DataFormatContainer withDateFormat(Format<Date> dateFormat) {
        return new DataFormatContainer(
                dateFormat,
                timeFormat,
                numberFormat,
                postingPeriodFormat,
                monthFormat,
                monthDayFormat,
                monthOfYearFormat
        );
    }
}
