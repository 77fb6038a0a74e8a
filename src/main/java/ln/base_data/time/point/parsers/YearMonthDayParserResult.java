/*
 * Holds the numbers that parser parts write in. The fields start at -1, so a getter returns -1 for
 * any component its parser lacks.
 */
package ln.base_data.time.point.parsers;

import ln.base_data.locale.parse.ParserResult;

public final class YearMonthDayParserResult extends ParserResult {
  YearMonthDayParserResult(final CharSequence s) {
    super(s);
  }

  public int getYear() {
    return year;
  }

  public int getMonth() {
    return month;
  }

  public int getDay() {
    return day;
  }

  int year = -1;
  int month = -1;
  int day = -1;

}
