/*
 * Parses strings into year, month and day numbers by running over the input an ordered list of
 * parts supplied through YearMonthDayParserBuilder. Each of the seven static part objects decodes
 * the digits it matched with DecimalEncodings.decodeDecimalInt. It stores the value straight into
 * the package-private year, month or day field of the YearMonthDayParserResult created for that
 * parse. Space and separator parts come from helpers in AbstractParserBuilder. The digit parts are
 * shared by every parser built here and hold no fields of their own in this code, so per-parse
 * values live only in the result.
 */
package ln.base_data.time.point.parsers;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.parse.AbstractParser;
import ln.base_data.locale.parse.AbstractParserBuilder;
import ln.base_data.locale.parse.DigitsParserPart;
import ln.base_data.locale.parse.FixedLengthDecimalDigitsParserPart;
import ln.base_data.locale.parse.ParserPart;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;

final class YearMonthDayParser extends AbstractParser<YearMonthDayParserResult> {

  /**
   * Variable parts extend DigitsParserPart and fixed ones extend
   * FixedLengthDecimalDigitsParserPart. Parts for the same field use the same decode and differ
   * only in how the digits are matched.
   */
  private static final ParserPart<YearMonthDayParserResult> variableDayPart = new VariableDayPart();
  private static final ParserPart<YearMonthDayParserResult> variableMonthPart = new VariableMonthPart();
  private static final ParserPart<YearMonthDayParserResult> variableYearPart = new VariableYearPart();
  private static final ParserPart<YearMonthDayParserResult> fixedDayPart = new FixedDayPart();
  private static final ParserPart<YearMonthDayParserResult> fixedMonthPart = new FixedMonthPart();
  private static final ParserPart<YearMonthDayParserResult> twoDigitYearPart = new TwoDigitYearPart();
  private static final ParserPart<YearMonthDayParserResult> fourDigitYearPart = new FourDigitYearPart();

  /**
   * Private, so parsers are created only through YearMonthDayParserBuilder.build.
   */
  private YearMonthDayParser(final Iterable<ParserPart<YearMonthDayParserResult>> parts) {
    super(parts);
  }

  @Override
  protected YearMonthDayParserResult createParserResult(final CharSequence s) {
    return new YearMonthDayParserResult(s);
  }

  /**
   * Each method appends one part and returns the builder, so the calls chain in the order the
   * input must follow.
   */
  static class YearMonthDayParserBuilder extends AbstractParserBuilder<YearMonthDayParser, YearMonthDayParserResult> {
    @Override
    protected YearMonthDayParser build(final Iterable<ParserPart<YearMonthDayParserResult>> parts) {
      return new YearMonthDayParser(parts);
    }

    YearMonthDayParserBuilder optionalSpaces() {
      addOptionalSpacesPart();
      return this;
    }

    /**
     * Builds a separator part from the characters , . ; : / _. A hyphen is not among them;
     * separatorWithHyphen adds it.
     */
    YearMonthDayParserBuilder separator() {
      addSeparatorPart(",.;:/_");
      return this;
    }

    YearMonthDayParserBuilder separatorWithHyphen() {
      addSeparatorPart(",.;:/_-");
      return this;
    }

    /**
     * The narrowest separator sets: only a dot here, and only a hyphen in hyphenSeparator.
     */
    YearMonthDayParserBuilder dotSeparator() {
      addSeparatorPart(".");
      return this;
    }

    YearMonthDayParserBuilder hyphenSeparator() {
      addSeparatorPart("-");
      return this;
    }

    YearMonthDayParserBuilder variableDay() {
      add(variableDayPart);
      return this;
    }

    YearMonthDayParserBuilder variableMonth() {
      add(variableMonthPart);
      return this;
    }

    YearMonthDayParserBuilder variableYear() {
      add(variableYearPart);
      return this;
    }

    YearMonthDayParserBuilder fixedDay() {
      add(fixedDayPart);
      return this;
    }

    YearMonthDayParserBuilder fixedMonth() {
      add(fixedMonthPart);
      return this;
    }

    YearMonthDayParserBuilder twoDigitYear() {
      add(twoDigitYearPart);
      return this;
    }

    YearMonthDayParserBuilder fourDigitYear() {
      add(fourDigitYearPart);
      return this;
    }
  }

  private static class VariableDayPart extends DigitsParserPart<YearMonthDayParserResult> {
    private VariableDayPart() {
      // The three variable parts all pass false to DigitsParserPart.
      super(false);
    }

    @Override
    protected void parsed(final YearMonthDayParserResult result, final CharSequence s) throws
        InvalidDataException, DecodingException {
      // Plain assignment, so if a chain had two day parts the later one would win. Decoding
      // problems propagate as the declared DecodingException or InvalidDataException.
      result.day = DecimalEncodings.decodeDecimalInt(s);
    }
  }

  private static class VariableMonthPart extends DigitsParserPart<YearMonthDayParserResult> {
    private VariableMonthPart() {
      super(false);
    }

    @Override
    protected void parsed(final YearMonthDayParserResult result, final CharSequence s) throws
        InvalidDataException, DecodingException {
      result.month = DecimalEncodings.decodeDecimalInt(s);
    }
  }

  private static class VariableYearPart extends DigitsParserPart<YearMonthDayParserResult> {
    private VariableYearPart() {
      super(false);
    }

    @Override
    protected void parsed(final YearMonthDayParserResult result, final CharSequence s) throws
        InvalidDataException, DecodingException {
      result.year = DecimalEncodings.decodeDecimalInt(s);
    }
  }

  private static class FixedDayPart extends FixedLengthDecimalDigitsParserPart<YearMonthDayParserResult> {
    private FixedDayPart() {
      // Two digits, the same width as FixedMonthPart and TwoDigitYearPart. Only FourDigitYearPart
      // uses 4.
      super(2);
    }

    @Override
    protected void parsed(final YearMonthDayParserResult result, final CharSequence s) throws
        InvalidDataException, DecodingException {
      result.day = DecimalEncodings.decodeDecimalInt(s);
    }
  }

  private static class FixedMonthPart extends FixedLengthDecimalDigitsParserPart<YearMonthDayParserResult> {
    private FixedMonthPart() {
      super(2);
    }

    @Override
    protected void parsed(final YearMonthDayParserResult result, final CharSequence s) throws
        InvalidDataException, DecodingException {
      result.month = DecimalEncodings.decodeDecimalInt(s);
    }
  }

  private static class TwoDigitYearPart extends FixedLengthDecimalDigitsParserPart<YearMonthDayParserResult> {
    private TwoDigitYearPart() {
      super(2);
    }

    @Override
    protected void parsed(final YearMonthDayParserResult result, final CharSequence s) throws
        InvalidDataException, DecodingException {
      // Stored as decoded, so 99 becomes year 99; no century is added here.
      result.year = DecimalEncodings.decodeDecimalInt(s);
    }
  }

  private static class FourDigitYearPart extends FixedLengthDecimalDigitsParserPart<YearMonthDayParserResult> {
    private FourDigitYearPart() {
      super(4);
    }

    @Override
    protected void parsed(final YearMonthDayParserResult result, final CharSequence s) throws
        InvalidDataException, DecodingException {
      result.year = DecimalEncodings.decodeDecimalInt(s);
    }
  }
}
