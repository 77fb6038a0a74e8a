/*
 * Provides Format<MonthDay> constants for day and month without a year, built the same way as the
 * date formats. MonthDayFormatBuilder chains day, month and separator parts and returns itself
 * from each call, and build() from AbstractFormatBuilder produces the format. Each part reads one
 * field of the MonthDay and passes the integer to the numeric fill inherited from
 * IntegerWithLeadingZeroFormatPart.
 */
package ln.base_data.time.point.formats;

import ln.base_data.locale.format.AbstractFormatBuilder;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.format.FormatPart;
import ln.base_data.locale.format.IntegerWithLeadingZeroFormatPart;
import ln.base_data.text.CharBuffer;
import ln.base_data.time.point.MonthDay;

public class MonthDayFormats {

  /**
   * Day, dot, month. ISO8601 below is month, hyphen, day, and has no year part.
   */
  public static final Format<MonthDay> DD_DOT_MM = new MonthDayFormatBuilder()
      .day().separator('.').month()
      .build();
  public static final Format<MonthDay> MM_DOT_DD = new MonthDayFormatBuilder()
      .month().separator('.').day()
      .build();
  public static final Format<MonthDay> MM_SLASH_DD = new MonthDayFormatBuilder()
      .month().separator('/').day()
      .build();
  public static final Format<MonthDay> DD_SLASH_MM = new MonthDayFormatBuilder()
      .day().separator('/').month()
      .build();
  public static final Format<MonthDay> DD_HYPHEN_MM = new MonthDayFormatBuilder()
      .day().separator('-').month()
      .build();
  public static final Format<MonthDay> ISO8601 = new MonthDayFormatBuilder()
      .month().separator('-').day()
      .build();

  final static class MonthDayFormatBuilder extends AbstractFormatBuilder<Format<MonthDay>, MonthDay> {
    /**
     * Being static, these two parts are shared by all six constants. Both get 2 as their
     * constructor argument.
     */
    private final static FormatPart<MonthDay> dayPart = new DayPart(2);
    private final static FormatPart<MonthDay> monthPart = new MonthPart(2);

    MonthDayFormatBuilder separator(final char c) {
      addSeparator(c);
      return this;
    }

    MonthDayFormatBuilder day() {
      add(dayPart);
      return this;
    }

    MonthDayFormatBuilder month() {
      add(monthPart);
      return this;
    }

    private static class DayPart extends IntegerWithLeadingZeroFormatPart<MonthDay> {
      private DayPart(int i) {
        super(i);
      }

      /**
       * Reads the day from the MonthDay and hands it to the inherited int fill. MonthPart does the
       * same with getMonth().
       */
      @Override
      protected void fill(final MonthDay monthDay, final CharBuffer cb) {
        fill(monthDay.getDay(), cb);
      }
    }

    private static class MonthPart extends IntegerWithLeadingZeroFormatPart<MonthDay> {
      private MonthPart(int i) {
        super(i);
      }

      @Override
      protected void fill(final MonthDay monthDay, final CharBuffer cb) {
        fill(monthDay.getMonth(), cb);
      }
    }
  }

}
