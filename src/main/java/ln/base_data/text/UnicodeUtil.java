/*
 * Classifies Character.getType codes with int bitmasks that hold one bit per category code. Each
 * test shifts its mask right by the code and checks the lowest bit.
 */
package ln.base_data.text;

public class UnicodeUtil {
  
  /**
   * Type codes reach at most 30 (FINAL_QUOTE_PUNCTUATION), so every category fits as one bit of an
   * int.
   */
  private static final int LETTER_MASK =
      (1 << Character.LOWERCASE_LETTER)
      | (1 << Character.UPPERCASE_LETTER)
      | (1 << Character.MODIFIER_LETTER)
      | (1 << Character.OTHER_LETTER)
      | (1 << Character.TITLECASE_LETTER);
  
  private static final int LETTER_DIGIT_MASK =
        LETTER_MASK
      | (1 << Character.DECIMAL_DIGIT_NUMBER)
      | (1 << Character.LETTER_NUMBER)
      | (1 << Character.OTHER_NUMBER);
  
  /**
   * Letters, digits, marks, punctuation and symbols; separators, control, format, surrogate,
   * private-use and unassigned codes are left out.
   */
  private static final int VALID_TEXT_BLOCK_MASK =
        LETTER_DIGIT_MASK
      | (1 << Character.NON_SPACING_MARK)
      | (1 << Character.ENCLOSING_MARK)
      | (1 << Character.COMBINING_SPACING_MARK)
      | (1 << Character.DASH_PUNCTUATION)
      | (1 << Character.START_PUNCTUATION)
      | (1 << Character.END_PUNCTUATION)
      | (1 << Character.CONNECTOR_PUNCTUATION)
      | (1 << Character.OTHER_PUNCTUATION)
      | (1 << Character.MATH_SYMBOL)
      | (1 << Character.CURRENCY_SYMBOL)
      | (1 << Character.MODIFIER_SYMBOL)
      | (1 << Character.OTHER_SYMBOL)
      | (1 << Character.INITIAL_QUOTE_PUNCTUATION)
      | (1 << Character.FINAL_QUOTE_PUNCTUATION);
  
  private static final int SPACE_MASK = 
      (1 << Character.SPACE_SEPARATOR);
  
  private static final int LINE_SEPARATOR_MASK =
        (1 << Character.LINE_SEPARATOR)
      | (1 << Character.PARAGRAPH_SEPARATOR);
  
  public static boolean isLetter(int typeCode) {
    // Example: UPPERCASE_LETTER is 1 and bit 1 of LETTER_MASK is set, so (mask >> 1) & 1 is 1 and
    // the result is true.
    return ((LETTER_MASK >> typeCode) & 1) != 0;
  }
  
  public static boolean isLetterOrDigit(int typeCode) {
    return ((LETTER_DIGIT_MASK >> typeCode) & 1) != 0;
  }
  
  public static boolean isValidForText(int typeCode) {
    // Text allows everything a text block allows, plus ordinary space separators but no line or
    // paragraph separators.
    if(isValidForTextBlock(typeCode)) return true;
    return isSpace(typeCode);
  }
  
  public static boolean isValidForTextBlock(int typeCode) {
    return ((VALID_TEXT_BLOCK_MASK >> typeCode) & 1) != 0;
  }
  
  public static boolean isSpace(int typeCode) {
    return ((SPACE_MASK >> typeCode) & 1) != 0;
  }
  
  public static boolean isLineSeparator(int typeCode) {
    return ((LINE_SEPARATOR_MASK >> typeCode) & 1) != 0;
  }
}
