/*
 * Provides three CharSequence helpers: a substring search that can compare characters
 * case-insensitively, a view over a range of another sequence, and a sequence holding one char.
 * SubSequence keeps a reference to its base and reads through it on each charAt, so taking a
 * sub-sequence of a view builds a chain of views. SingleCharSequence hands its subSequence calls
 * to subSequence2, so both sequence types share the bounds checks in the SubSequence constructor.
 */
package ln.base_data.text;

class CharSequenceUtil {
  private CharSequenceUtil() {
    throw new IllegalStateException("not ment to be used");
  }
  
  /**
   * Follows String.indexOf for odd starts: a start at or past the end gives data.length() for an
   * empty search and -1 otherwise, and a negative start counts as 0. Example: indexOf("aXbc",
   * "xb", 0, true) gives max 2; 'X' matches 'x' at i=1, then 'b' matches at j=2, so j reaches
   * end=3 and 1 is returned.
   */
  static int indexOf(CharSequence data, CharSequence seq, int begin,boolean ignoreCase) {
    int sourceCount = data.length();
    int searchCount = seq.length();
    int fromIndex = begin;
    if (fromIndex >= sourceCount) {
      return (searchCount == 0 ? sourceCount : -1);
    }
    if (fromIndex < 0) {
      fromIndex = 0;
    }
    if (searchCount == 0) {
      return fromIndex;
    }
    
    char first  = seq.charAt(0);
    // max is the last start at which seq still fits; if seq is longer than data, max is negative,
    // the loop never runs and -1 results.
    int max = (sourceCount - searchCount);
    
    for (int i = fromIndex; i <= max; i++) {
      /* Look for first character. */
      while (i <= max && !charsEqual(data.charAt(i),first, ignoreCase)) {
        i++;
      }
      /* Found first character, now look at the rest of the search sequence */
      if (i <= max) {
        int j = i + 1;
        // end is one past the last data index the candidate covers, so j equal to end after the
        // loop means every remaining char matched.
        int end = j + searchCount - 1;
        for (int k = 1; j < end && charsEqual(data.charAt(j),seq.charAt(k), ignoreCase); j++, k++)
          ;
        
        if (j == end) {
          /* Found whole string. */
          return i;
        }
      }
    }
    return -1;
  }
  
  static CharSequence subSequence2(CharSequence data, int start, int end) {
    return new SubSequence(data,start,end);
  }
  
  static CharSequence ofChar(char c) {
    return new SingleCharSequence(c);
  }
  
  private static boolean charsEqual(char c1, char c2, boolean ignoreCase) {
    if (ignoreCase) {
      // Each UTF-16 char is lowered on its own, so there is no case folding of whole strings or
      // surrogate pairs.
      return Character.toLowerCase(c1) == Character.toLowerCase(c2);
    }
    return c1 == c2;
  }
  
  private static class SingleCharSequence implements CharSequence {
    private final char c;
    
    private SingleCharSequence(char c) {
      this.c = c;
    }
    
    @Override
    public int length() {
      return 1;
    }
    
    @Override
    public char charAt(int index) {
      return c;
    }
    
    @Override
    public CharSequence subSequence(int start, int end) {
      // Goes through SubSequence's checks against length 1, so only (0,0), (0,1) and (1,1) are
      // accepted.
      return subSequence2(this,start,end);
    }
    
    @Override
    public String toString() {
      return String.valueOf(c);
    }
  }
  
  private static class SubSequence implements CharSequence{
    
    private final int offset;
    private final int length;
    private final CharSequence base;
    
    SubSequence(CharSequence data, int start, int end) {
      // Requires 0 <= start <= end <= data.length(); the base is stored by reference, so changes
      // to a mutable base show through the view.
      if(start > end || start < 0 || end < 0 || end > data.length())
        throw new IndexOutOfBoundsException();
      this.base = data;
      this.offset = start;
      this.length = end - start;
    }
    @Override
    public int length() {
      return length;
    }
    
    @Override
    public char charAt(int index) {
      if(index < 0 || index >= length)
        throw new IndexOutOfBoundsException();
      // The offset moves the index into base; in nested views each level adds its own offset.
      return base.charAt(offset + index);
    }
    
    @Override
    public CharSequence subSequence(int start, int end) {
      return new SubSequence(this,start,end);
    }
    
    @Override
    public String toString(){
      // A view that covers its whole base reuses base.toString(); otherwise its chars are copied
      // one at a time.
      if(offset == 0 && length == base.length())
        return base.toString();
      CharBuffer buff = new CharBuffer();
      for(int i = 0; i < length; i++){
        buff.append(charAt(i));
      }
      return buff.toString();
    }
  }
}
