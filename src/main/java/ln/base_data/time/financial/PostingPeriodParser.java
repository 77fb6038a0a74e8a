/*
 * Builds text parsers for posting periods from an ordered list of parts, each storing its decoded
 * digits into the year or month field of a PostingPeriodParserResult. The builder methods append
 * shared static part instances in call order, so the order of calls fixes the accepted layout,
 * e.g. optional spaces, month, a separator, year, optional spaces. A field that no part sets stays
 * at -1, and PostingPeriod.Type.parseNotNIL replaces such values with the current year or month.
 */
package ln.base_data.time.financial;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.parse.AbstractParser;
import ln.base_data.locale.parse.AbstractParserBuilder;
import ln.base_data.locale.parse.DigitsParserPart;
import ln.base_data.locale.parse.FixedLengthDecimalDigitsParserPart;
import ln.base_data.locale.parse.ParserPart;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;

/**
 * Parses a posting period into a {@link PostingPeriodParserResult}.<p>
 * Supported separators: ,.;:/_-
 */
final class PostingPeriodParser extends AbstractParser<PostingPeriodParserResult> {
  //region Constants
  private static final ParserPart<PostingPeriodParserResult> monthDigitsPart = new MonthDigitsPart();
  private static final ParserPart<PostingPeriodParserResult> yearDigitsPart = new YearDigitsPart();
  /**
   * The fixed parts are built with lengths 2, 2 and 4, for a two-digit period, a two-digit year
   * and a four-digit year.
   */
  private static final ParserPart<PostingPeriodParserResult> fixedMonthDigitsPart = new FixedMonthDigitsPart();
  private static final ParserPart<PostingPeriodParserResult> fixedShortYearPart = new FixedShortYearPart();
  private static final ParserPart<PostingPeriodParserResult> fixedLongYearPart = new FixedLongYearPart();
  //endregion

  //region Constructor
  private PostingPeriodParser(Iterable<ParserPart<PostingPeriodParserResult>> parts) {
    super(parts);
  }
  //endregion

  //region createParserResult
  @Override
  protected PostingPeriodParserResult createParserResult(CharSequence input) {
    // Creates the result for the given input with year and month at -1 until a part sets them.
    return new PostingPeriodParserResult(input);
  }
  //endregion

  //region class PostingPeriodParserBuilder
  static class PostingPeriodParserBuilder extends AbstractParserBuilder<PostingPeriodParser, PostingPeriodParserResult> {
    //region build
    @Override
    protected PostingPeriodParser build(Iterable<ParserPart<PostingPeriodParserResult>> parts) {
      // The constructor is private, so this builder is the only way to obtain a parser.
      return new PostingPeriodParser(parts);
    }
    //endregion

    //region Builder Methods
    PostingPeriodParserBuilder addOptionalSpaces() {
      addOptionalSpacesPart();
      return this;
    }

    PostingPeriodParserBuilder addSeparators() {
      // Separator characters accepted between fields: comma, dot, semicolon, colon, slash,
      // underscore and hyphen.
      addSeparatorPart(",.;:/_-");
      return this;
    }

    PostingPeriodParserBuilder addMonth() {
      add(monthDigitsPart);
      return this;
    }

    PostingPeriodParserBuilder addYear() {
      add(yearDigitsPart);
      return this;
    }

    PostingPeriodParserBuilder addFixedMonth() {
      add(fixedMonthDigitsPart);
      return this;
    }

    PostingPeriodParserBuilder addFixedShortYear() {
      add(fixedShortYearPart);
      return this;
    }

    PostingPeriodParserBuilder addFixedLongYear() {
      add(fixedLongYearPart);
      return this;
    }
    //endregion
  }
  //endregion

  //region class MonthDigitsPart
  private static class MonthDigitsPart extends DigitsParserPart<PostingPeriodParserResult> {
    //region Constructor
    private MonthDigitsPart() {
      super(false);
    }
    //endregion

    //region parsed
    @Override
    protected void parsed(PostingPeriodParserResult result, CharSequence sequence) throws InvalidDataException, DecodingException {
      // Stores the digits as the period without checking the 0 to 99 range; that check happens
      // when tryValueOf builds the period.
      result.month = DecimalEncodings.decodeDecimalInt(sequence);
    }
    //endregion
  }
  //endregion

  //region class YearDigitsPart
  private static class YearDigitsPart extends DigitsParserPart<PostingPeriodParserResult> {
    //region Constructor
    private YearDigitsPart() {
      super(false);
    }
    //endregion

    //region parsed
    @Override
    protected void parsed(PostingPeriodParserResult result, CharSequence sequence) throws InvalidDataException, DecodingException {
      // Stores the year as written; a value below 100 is later widened to 2000 plus it by
      // parseNotNIL.
      result.year = DecimalEncodings.decodeDecimalInt(sequence);
    }
    //endregion
  }
  //endregion

  //region class FixedMonthDigitsPart
  private static class FixedMonthDigitsPart extends FixedLengthDecimalDigitsParserPart<PostingPeriodParserResult> {
    //region Constructor
    private FixedMonthDigitsPart() {
      super(2);
    }
    //endregion

    //region parsed
    @Override
    protected void parsed(PostingPeriodParserResult result, CharSequence sequence) throws InvalidDataException, DecodingException {
      // Stores the fixed-length digits as the period, e.g. 03 gives 3.
      result.month = DecimalEncodings.decodeDecimalInt(sequence);
    }
    //endregion
  }
  //endregion

  //region class FixedShortYearPart
  private static class FixedShortYearPart extends FixedLengthDecimalDigitsParserPart<PostingPeriodParserResult> {
    //region Constructor
    private FixedShortYearPart() {
      super(2);
    }
    //endregion

    //region parsed
    @Override
    protected void parsed(PostingPeriodParserResult result, CharSequence input) throws InvalidDataException, DecodingException {
      // A two-digit year gives 0 to 99, which parseNotNIL maps to 2000 to 2099.
      result.year = DecimalEncodings.decodeDecimalInt(input);
    }
    //endregion
  }
  //endregion

  //region class FixedLongYearPart
  private static class FixedLongYearPart extends FixedLengthDecimalDigitsParserPart<PostingPeriodParserResult> {
    //region Constructor
    private FixedLongYearPart() {
      super(4);
    }
    //endregion

    //region parsed
    @Override
    protected void parsed(PostingPeriodParserResult result, CharSequence input) throws InvalidDataException, DecodingException {
      // Four digits are decoded as a plain integer, so 0099 becomes 99 and parseNotNIL then treats
      // it as 2099.
      result.year = DecimalEncodings.decodeDecimalInt(input);
    }
    //endregion
  }
  //endregion
}
