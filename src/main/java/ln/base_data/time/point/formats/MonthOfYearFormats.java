/*
 * Offers one Format<MonthOfYear>, MM, built from a single month part. The part passes
 * MonthOfYear.getMonth() to the int fill inherited from IntegerWithLeadingZeroFormatPart, with 2
 * as its constructor argument.
 */
package ln.base_data.time.point.formats;

import ln.base_data.locale.format.AbstractFormatBuilder;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.format.FormatPart;
import ln.base_data.locale.format.IntegerWithLeadingZeroFormatPart;
import ln.base_data.text.CharBuffer;
import ln.base_data.time.point.MonthOfYear;

public class MonthOfYearFormats {

  public static final Format<MonthOfYear> MM =  new MonthOfYearFormatBuilder()
      .month()
      .build();

  final static class MonthOfYearFormatBuilder extends AbstractFormatBuilder<Format<MonthOfYear>, MonthOfYear> {
    /**
     * An instance field, so each builder creates its own part object rather than sharing a static
     * one.
     */
    private final FormatPart<MonthOfYear> monthOfYearPart = new MonthOfYearPart(2);

    MonthOfYearFormatBuilder separator(final char c) {
      addSeparator(c);
      return this;
    }

    MonthOfYearFormatBuilder month() {
      add(monthOfYearPart);
      return this;
    }

    private static class MonthOfYearPart extends IntegerWithLeadingZeroFormatPart<MonthOfYear> {
      private MonthOfYearPart(int i) {
        super(i);
      }

      @Override
      protected void fill(final MonthOfYear monthOfYear, final CharBuffer cb) {
        fill(monthOfYear.getMonth(), cb);
      }
    }
  }

}
