package ln.base_data.constraints;

import ln.base_data.text.UnicodeData;

/**
 * {@link DataConstraint} for {@link UnicodeData} with additional getters for length-based constraints.
 */
public interface UnicodeDataConstraint<T extends UnicodeData> extends DataConstraint<T> {

  /**
   * Returns the fixed string length to use.
   *
   * @return the number of characters to use or zero if not defined as constraint.
   */
  int getLength();

  /**
   * Returns <tt>true</tt> if input strings shall be filled with blanks up to {@link #getLength()} character length.
   *
   * @return <tt>true</tt> if blanks shall be added, otherwise <tt>false</tt>
   */
  boolean shouldFillWithBlanks();

}
