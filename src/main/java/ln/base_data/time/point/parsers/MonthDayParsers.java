/*
 * Supplies month-and-day parsers built with the same YearMonthDayParserBuilder as DateParsers. No
 * chain here adds a year part, so each YearMonthDayParserResult keeps year at -1.
 */
package ln.base_data.time.point.parsers;

import ln.base_data.locale.parse.Parser;

public class MonthDayParsers {

  public static final Parser<YearMonthDayParserResult> ISO8601_MONTH_DAY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().hyphenSeparator().fixedDay().optionalSpaces().build();
  /**
   * Variable-length month and day, split by a separator from , . ; : / _. MMDD and DDMM below rely
   * on fixed two-digit widths instead.
   */
  public static final Parser<YearMonthDayParserResult> MONTH_DAY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().variableMonth().separator().variableDay().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MMDD = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().fixedDay().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> DDMM = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedDay().fixedMonth().optionalSpaces().build();

}
