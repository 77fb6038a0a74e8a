package ln.base_data.time.financial;

import ln.base_data.locale.format.AbstractFormatBuilder;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.format.FormatPart;
import ln.base_data.locale.format.IntegerWithLeadingZeroFormatPart;
import ln.base_data.text.CharBuffer;

/**
 * These formats print the period before the year. The period is padded to at least two digits and
 * the year to four, e.g. period 3 of 2024 as "03.2024". The dotted form matches the dotted decoder
 * in PostingPeriod.Type.
 */
public class PostingPeriodFormats {
  //region DOTTED
  /**
   * Default dotted posting period format: month.year
   */
  public static final Format<PostingPeriod> DOTTED = new PostingPeriodFormatBuilder()
      .addMonth()
      .withSeparator('.')
      .addYear()
      .build();
  //endregion

  //region SLASHED
  /**
   * Default slashed posting period format: month/year
   */
  public static final Format<PostingPeriod> SLASHED = new PostingPeriodFormatBuilder()
      .addMonth()
      .withSeparator('/')
      .addYear()
      .build();
  //endregion

  //region HYPHENATED
  /**
   * Default hyphenated posting period format: month-year
   */
  public static final Format<PostingPeriod> HYPHENATED = new PostingPeriodFormatBuilder()
      .addMonth()
      .withSeparator('-')
      .addYear()
      .build();
  //endregion

  //region class PostingPeriodFormatBuilder
  static final class PostingPeriodFormatBuilder extends AbstractFormatBuilder<Format<PostingPeriod>, PostingPeriod> {
    //region Constants
    private static final FormatPart<PostingPeriod> monthPart = new MonthPart(2);
    /**
     * Years are always 1753..9999, so four digits is the usual width.
     */
    private static final FormatPart<PostingPeriod> yearPart = new YearPart(4);
    //endregion

    //region Builder Methods
    PostingPeriodFormatBuilder withSeparator(char separator) {
      addSeparator(separator);
      return this;
    }

    PostingPeriodFormatBuilder addMonth() {
      add(monthPart);
      return this;
    }

    PostingPeriodFormatBuilder addYear() {
      add(yearPart);
      return this;
    }
    //endregion

    //region class MonthPart
    private static class MonthPart extends IntegerWithLeadingZeroFormatPart<PostingPeriod> {
      //region Constructor
      private MonthPart(int minDigits) {
        super(minDigits);
      }
      //endregion

      //region fill
      @Override
      protected void fill(PostingPeriod postingPeriod, CharBuffer out) {
        // Despite the name, this prints the period in year, which can range from 0 to 99, not only
        // 1..12.
        fill(postingPeriod.getPeriodInYear(), out);
      }
      //endregion
    }
    //endregion

    //region class YearPart
    private static class YearPart extends IntegerWithLeadingZeroFormatPart<PostingPeriod> {
      //region Constructor
      private YearPart(int minDigits) {
        super(minDigits);
      }
      //endregion

      //region fill
      @Override
      protected void fill(PostingPeriod postingPeriod, CharBuffer out) {
        fill(postingPeriod.getYear(), out);
      }
      //endregion
    }
    //endregion
  }
  //endregion
}
