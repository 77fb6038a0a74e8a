/*
 * Provides Format<Month> constants for a month within a specific year, in month-first or
 * year-first order. MonthFormatBuilder appends a month part, a year part or a separator with each
 * chained call. Each part passes getMonth() or getYear() to the numeric fill inherited from
 * IntegerWithLeadingZeroFormatPart.
 */
package ln.base_data.time.point.formats;

import ln.base_data.locale.format.AbstractFormatBuilder;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.format.FormatPart;
import ln.base_data.locale.format.IntegerWithLeadingZeroFormatPart;
import ln.base_data.text.CharBuffer;
import ln.base_data.time.point.Month;

public class MonthFormats {

  public static final Format<Month> MM_DOT_YYYY = new MonthFormatBuilder()
      .month().separator('.').year()
      .build();
  public static final Format<Month> MM_SLASH_YYYY = new MonthFormatBuilder()
      .month().separator('/').year()
      .build();
  public static final Format<Month> YYYY_SLASH_MM = new MonthFormatBuilder()
      .year().separator('/').month()
      .build();
  /**
   * Year, hyphen, month: the same year-first layout as YYYY_SLASH_MM with a different separator.
   */
  public static final Format<Month> ISO8601 = new MonthFormatBuilder()
      .year().separator('-').month()
      .build();

  static final class MonthFormatBuilder extends AbstractFormatBuilder<Format<Month>, Month> {
    /**
     * These are instance fields, unlike the static parts in the date and month-day builders, so
     * each MonthFormatBuilder creates its own month and year parts. Month gets 2 as its
     * constructor argument and year gets 4.
     */
    private final FormatPart<Month> monthPart = new MonthPart(2);
    private final FormatPart<Month> yearPart = new YearPart(4);

    MonthFormatBuilder separator(final char c) {
      addSeparator(c);
      return this;
    }

    MonthFormatBuilder month() {
      add(monthPart);
      return this;
    }

    MonthFormatBuilder year() {
      add(yearPart);
      return this;
    }

    private static class MonthPart extends IntegerWithLeadingZeroFormatPart<Month> {
      private MonthPart(int i) {
        super(i);
      }

      @Override
      protected void fill(final Month month, final CharBuffer cb) {
        fill(month.getMonth(), cb);
      }
    }

    private static class YearPart extends IntegerWithLeadingZeroFormatPart<Month> {
      private YearPart(int i) {
        super(i);
      }

      @Override
      protected void fill(final Month month, final CharBuffer cb) {
        fill(month.getYear(), cb);
      }
    }

  }
}
