/*
 * Supplies MM, which reads a two-digit month between optional spaces and leaves year and day at
 * -1.
 */
package ln.base_data.time.point.parsers;

import ln.base_data.locale.parse.Parser;

public class MonthOfYearParsers {

  public static final Parser<YearMonthDayParserResult> MM = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().optionalSpaces().build();

}
