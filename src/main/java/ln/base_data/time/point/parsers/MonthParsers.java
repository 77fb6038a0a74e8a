/*
 * Supplies year-and-month parsers. No chain adds a day part, so the result's day stays at -1.
 */
package ln.base_data.time.point.parsers;

import ln.base_data.locale.parse.Parser;

public class MonthParsers {

  public static final Parser<YearMonthDayParserResult> ISO8601_MONTH = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fourDigitYear().hyphenSeparator().fixedMonth().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MONTH_YEAR = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().variableMonth().separator().variableYear().optionalSpaces().build();
  /**
   * A month followed directly by a two-digit year that is kept as decoded: 0324 gives month 3 and
   * year 24, not 2024.
   */
  public static final Parser<YearMonthDayParserResult> MMYY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().twoDigitYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MMYYYY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().fourDigitYear().optionalSpaces().build();

}
