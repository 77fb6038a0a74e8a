package ln.base_data.time.financial;

import ln.base_data.locale.parse.Parser;

/**
 * All predefined {@link Parser}s that parse PostingPeriod data.
 */
public class PostingPeriodParsers {
  //region Parsers
  
  /**
   * Parser for period in year followed by a separator and the year
   */
  public static final Parser<PostingPeriodParserResult> PERIOD_YEAR =
      new PostingPeriodParser.PostingPeriodParserBuilder()
          .addOptionalSpaces()
          .addMonth()
          .addSeparators()
          .addYear()
          .addOptionalSpaces()
          .build();

  /**
   * Parser which can parse only the period in year
   */
  public static final Parser<PostingPeriodParserResult> PERIOD = new PostingPeriodParser.PostingPeriodParserBuilder()
      .addOptionalSpaces()
      .addMonth()
      .addOptionalSpaces()
      .build();

  /**
   * Parser for a two-digit period in year followed by a two-digit year
   */
  public static final Parser<PostingPeriodParserResult> PPYY = new PostingPeriodParser.PostingPeriodParserBuilder()
      .addOptionalSpaces()
      .addFixedMonth()
      .addFixedShortYear()
      .addOptionalSpaces()
      .build();
  /**
   * Two-digit period directly followed by a four-digit year, with no separator, e.g. "032024".
   */
  public static final Parser<PostingPeriodParserResult> PPYYYY = new PostingPeriodParser.PostingPeriodParserBuilder()
      .addOptionalSpaces()
      .addFixedMonth()
      .addFixedLongYear()
      .addOptionalSpaces()
      .build();
  
  /**
   * Year first: four digits, a separator, then a two-digit period, e.g. "2024-03". This is the
   * same text that PostingPeriod.Type encodes.
   */
  public static final Parser<PostingPeriodParserResult> YEAR_PERIOD =
      new PostingPeriodParser.PostingPeriodParserBuilder()
          .addOptionalSpaces()
          .addFixedLongYear()
          .addSeparators()
          .addFixedMonth()
          .addOptionalSpaces()
          .build();
  //endregion
}
