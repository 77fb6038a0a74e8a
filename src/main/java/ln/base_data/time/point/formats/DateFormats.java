/*
 * Provides ready-made Format<Date> constants, each assembled once at class load by chaining
 * DateFormatBuilder calls that add day, month and year parts and single-character separators in
 * the order the fields should appear. The builder holds three shared part objects, each reading
 * one field of the Date and handing the integer to the numeric fill inherited from
 * IntegerWithLeadingZeroFormatPart. AbstractFormatBuilder collects the parts and its build()
 * produces the format.
 */
package ln.base_data.time.point.formats;

import ln.base_data.locale.format.AbstractFormatBuilder;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.format.FormatPart;
import ln.base_data.locale.format.IntegerWithLeadingZeroFormatPart;
import ln.base_data.text.CharBuffer;
import ln.base_data.time.point.Date;

public class DateFormats {

  /**
   * Day, dot, month, dot, year; the other constants differ only in field order and in the
   * separator character passed.
   */
  public static final Format<Date> DD_MM_YYYY = new DateFormatBuilder()
      .day().separator('.').month().separator('.').year()
      .build();
  public static final Format<Date> MM_DD_YYYY = new DateFormatBuilder()
      .month().separator('/').day().separator('/').year()
      .build();
  public static final Format<Date> ISO8601 = new DateFormatBuilder()
      .year().separator('-').month().separator('-').day()
      .build();
  public static final Format<Date> DD_MM_YYYY_HYPHENATED = new DateFormatBuilder()
      .day().separator('-').month().separator('-').year()
      .build();
  public static final Format<Date> YYYY_MM_DD_DOTTED = new DateFormatBuilder()
      .year().separator('.').month().separator('.').day()
      .build();
  public static final Format<Date> YYYY_MM_DD_SLASHED = new DateFormatBuilder()
      .year().separator('/').month().separator('/').day()
      .build();
  public static final Format<Date> DD_MM_YYYY_SLASHED = new DateFormatBuilder()
      .day().separator('/').month().separator('/').year()
      .build();
  public static final Format<Date> DD_MM_YYYY_UNDERSCORED = new DateFormatBuilder()
      .day().separator('_').month().separator('_').year()
      .build();

  /**
   * Each day(), month(), year() and separator() call appends one part and returns the same
   * builder, so a chain lists the fields in the order they appear.
   */
  final static class DateFormatBuilder extends AbstractFormatBuilder<Format<Date>, Date> {
    /**
     * These parts are static, so every format built here shares the same three part instances. The
     * constructor argument is 2 for day and month and 4 for year.
     */
    private final static FormatPart<Date> dayPart = new DayPart(2);
    private final static FormatPart<Date> monthPart = new MonthPart(2);
    private final static FormatPart<Date> yearPart = new YearPart(4);

    DateFormatBuilder separator(final char c) {
      addSeparator(c);
      return this;
    }

    DateFormatBuilder day() {
      add(dayPart);
      return this;
    }

    DateFormatBuilder month() {
      add(monthPart);
      return this;
    }

    DateFormatBuilder year() {
      add(yearPart);
      return this;
    }

    private static class DayPart extends IntegerWithLeadingZeroFormatPart<Date> {
      private DayPart(int i) {
        super(i);
      }

      /**
       * Narrows the Date to its day number and passes it to the int overload of fill inherited
       * from IntegerWithLeadingZeroFormatPart, which writes into cb. MonthPart and YearPart do the
       * same with getMonth() and getYear().
       */
      @Override
      protected void fill(final Date datum, final CharBuffer cb) {
        fill(datum.getDay(), cb);
      }
    }

    private static class MonthPart extends IntegerWithLeadingZeroFormatPart<Date> {
      private MonthPart(int i) {
        super(i);
      }

      @Override
      protected void fill(final Date datum, final CharBuffer cb) {
        fill(datum.getMonth(), cb);
      }
    }


    private static class YearPart extends IntegerWithLeadingZeroFormatPart<Date> {
      private YearPart(int i) {
        super(i);
      }

      @Override
      protected void fill(final Date datum, final CharBuffer cb) {
        fill(datum.getYear(), cb);
      }
    }
  }

}
