/*
 * Declares ready-made date parsers, each a chain of YearMonthDayParserBuilder calls that lists in
 * order the parts a string must contain, wrapped in optionalSpaces() at both ends. Fixed parts
 * have a set digit width (two for day and month, two or four for year), variable parts are
 * DigitsParserPart digit runs, and separator parts are built from a given character set. Every
 * parser yields a YearMonthDayParserResult whose year, month and day stay -1 for any part its
 * chain lacks.
 */
package ln.base_data.time.point.parsers;

import ln.base_data.locale.parse.Parser;

public class DateParsers {

  /**
   * Allows only a hyphen between a four-digit year, a two-digit month and a two-digit day.
   * YEAR_MONTH_DAY has the same shape but its separator set is , . ; : / _ with no hyphen.
   */
  public static final Parser<YearMonthDayParserResult> ISO8601 = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fourDigitYear().hyphenSeparator().fixedMonth().hyphenSeparator().fixedDay().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> YEAR_MONTH_DAY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fourDigitYear().separator().fixedMonth().separator().fixedDay().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> DAY_MONTH_YEAR_HYPHEN = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedDay().hyphenSeparator().fixedMonth().hyphenSeparator().fourDigitYear().optionalSpaces().build();
  /**
   * Has the same shape as MONTH_DAY_YEAR, so the caller picks the field order. The first digit run
   * sets day here, while the same run sets month there.
   */
  public static final Parser<YearMonthDayParserResult> DAY_MONTH_YEAR = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().variableDay().separator().variableMonth().separator().variableYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MONTH_DAY_YEAR = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().variableMonth().separator().variableDay().separator().variableYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> DAY_MONTH = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().variableDay().separator().variableMonth().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MONTH_DAY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().variableMonth().separator().variableDay().optionalSpaces().build();
  /**
   * There are no separators, so the fields are split only by their fixed widths. In 0503 the first
   * two digits go to day and the next two go to month.
   */
  public static final Parser<YearMonthDayParserResult> DDMM = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedDay().fixedMonth().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MMDD = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().fixedDay().optionalSpaces().build();
  /**
   * The two-digit year is stored as decoded, with no century added.
   */
  public static final Parser<YearMonthDayParserResult> DDMMYY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedDay().fixedMonth().twoDigitYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MMDDYY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().fixedDay().twoDigitYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> DDMMYYYY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedDay().fixedMonth().fourDigitYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> YYYYMMDD = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fourDigitYear().fixedMonth().fixedDay().optionalSpaces().build();
  /**
   * DAY_MONTH_YEAR_HYPHEN allows only a hyphen. This parser's separator set is a hyphen plus , . ;
   * : / _.
   */
  public static final Parser<YearMonthDayParserResult> DD_MM_YYYY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedDay().separatorWithHyphen().fixedMonth().separatorWithHyphen().fourDigitYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> DD_MM_YYYY_DOTTED = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedDay().dotSeparator().fixedMonth().dotSeparator().fourDigitYear().optionalSpaces().build();
  public static final Parser<YearMonthDayParserResult> MMDDYYYY = new YearMonthDayParser.YearMonthDayParserBuilder().optionalSpaces().fixedMonth().fixedDay().fourDigitYear().optionalSpaces().build();

}
