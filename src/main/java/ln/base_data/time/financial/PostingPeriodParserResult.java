package ln.base_data.time.financial;

import ln.base_data.locale.parse.ParserResult;

/**
 * Temporary storage object for the parsed posting period values.<p>
 * A value of -1 means that the value was not set during parsing.
 */
public final class PostingPeriodParserResult extends ParserResult {
  //region Members

  /**
   * The parsed year, or -1 if none was parsed
   */
  int year = -1;
  /**
   * The parsed period in year, or -1 if none was parsed
   */
  int month = -1;
  //endregion

  //region Constructor
  PostingPeriodParserResult(CharSequence data) {
    // Both fields keep -1 unless a parser part sets them, so each caller can tell which values
    // were absent.
    super(data);
  }
  //endregion
}
