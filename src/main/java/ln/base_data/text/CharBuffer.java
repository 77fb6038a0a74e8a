package ln.base_data.text;

import com.lucanet.base.collection.iterate.ObjectIterable;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;

import ln.base_data.other.Bool;
import ln.base_encode.DecimalEncodings;
import ln.base_util.CompareUtil;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link CharSequence} that is optimized for iterative appending of of {@link CharSequence CharSequences}. It is
 * similar to a {@link StringBuilder}, but offers additional methods such as {@link #trim()} or
 * {@link #replace(CharSequence, CharSequence, boolean)}.
 */
@SuppressWarnings("CharUsedInArithmeticContext")
public final class CharBuffer implements CharSequence
{
	private static final int INITIAL_CAPACITY = 64;
	/**
	 * Upper bound checked only by append(char); the other append methods rely on ensureCapacity
	 * alone.
	 */
	private static final int MAX_LENGTH = Integer.MAX_VALUE;
	private static final double GROWTH_FACTOR = 1.5;
	private static final String INDENT = "    ";

	private char[] buffer;
	/**
	 * Number of used chars; array positions from length onward are not part of the content.
	 */
	private int length = 0;
	private int indentLevel;

	public CharBuffer(int capacity)
	{
		buffer = new char[capacity];
	}

	public CharBuffer()
	{
		this(INITIAL_CAPACITY);
	}

	public CharBuffer(CharSequence initialContent)
	{
		// Capacity equals the content length, so the copy loop never grows the array. An empty
		// sequence gives capacity 0, which ensureCapacity handles by growing straight to the
		// requested size.
		this(initialContent.length());
		for (int i = 0, n = initialContent.length(); i < n; i++)
			append(initialContent.charAt(i));
	}

	public CharBuffer incIndentLevel()
	{
		indentLevel++;
		return this;
	}

	public CharBuffer decIndentLevel()
	{
		// Keeps indentLevel non-negative, so appendLevel never gets a negative count.
		if (indentLevel == 0) throw new IllegalStateException("can't decrease indent with level 0");
		indentLevel--;
		return this;
	}

	public CharBuffer appendLevel()
	{
		for (int i = 0; i < indentLevel; i++)
			append(INDENT);
		return this;
	}

	@Override
	public char charAt(int index)
	{
		// Positions between length and buffer.length hold no content, so they are rejected even
		// though the array could be read there.
		if (index >= length)
			throw new IllegalArgumentException("wrong index: " + index + ", length = " + length());
		return buffer[index];
	}

	@Override
	public int length()
	{
		return length;
	}

	@Override
	public CharSequence subSequence(int start, int end)
	{
		return CharSequenceUtil.subSequence2(this, start, end);
	}

	@Override
	public @NotNull String toString()
	{
		return new String(buffer, 0, length); // note: creates a copy of the buffer!
	}

	public CharBuffer append(char c)
	{
		// The array grows only when full; ensureCapacity then enlarges it by the growth factor,
		// e.g. from 64 to 96.
		if (length == buffer.length)
			ensureCapacity(length+1);
		if (length < MAX_LENGTH)
			buffer[length++] = c;
		else
			throw new IllegalStateException("Trying to append character to CharBuffer which is already at its maximal length.");
		return this;
	}

	public CharBuffer append(int i)
	{
		return append(DecimalEncodings.encodeDecimal(i));
	}

	public CharBuffer append(long i)
	{
		return append(DecimalEncodings.encodeDecimal(i));
	}

	public CharBuffer append(boolean b)
	{
		return append(Bool.valueOf(b).encode());
	}

	/** Appends the current indentation followed by the newline char. */
	public CharBuffer newLine()
	{
		// With an empty string this writes only the indentation and '\n'.
		return appendLine("");
	}

	public CharBuffer append(CharSequence s)
	{
		return append(s, 0, s.length());
	}

	public CharBuffer append(CharSequence s, int offset, int length)
	{
		// Grows once for the whole range instead of once per char.
		ensureCapacity(this.length+length);
		for (int i = 0; i < length; i++)
			buffer[this.length+i] = s.charAt(offset+i);
		this.length = this.length+length;
		return this;
	}

	public CharBuffer append(String s)
	{
		ensureCapacity(length+s.length());
		s.getChars(0, s.length(), buffer, length);
		length += s.length();
		return this;
	}

	public CharBuffer append(char[] ca)
	{
		return append(ca, 0, ca.length);
	}

	public CharBuffer append(char[] ca, int offset, int length)
	{
		ensureCapacity(this.length+length);
		System.arraycopy(ca, offset, buffer, this.length, length);
		this.length+=length;
		return this;
	}

	/** Appends the {@link CharSequence} and a new line character. */
	public CharBuffer appendLine(String s)
	{
		// Indentation comes before the text, so only lines started through appendLine or newLine
		// are indented.
		appendLevel();
		return append(s).append('\n');
	}

	/** Appends the {@link CharSequence} and a new line character. */
	public CharBuffer appendLine(CharSequence s)
	{
		appendLevel();
		return append(s).append('\n');
	}

	/**
	 * Appends all objects in the {@link ObjectIterable} to this {@link CharBuffer}, using the specified function to
	 * transform each object to a {@link CharSequence}. The given separator is appended between all successive elements.
	 */
	public <E> CharBuffer append(ObjectIterable<E> values, Function<E, CharSequence> toCharSequence, CharSequence separator)
	{
		int count = 0;
		Iterator<E> it = values.iterator();
		while (it.hasNext())
		{
			E value = it.next();
			// The separator goes only between elements; an empty iterable appends nothing.
			if (count++ > 0) append(separator);
			append(toCharSequence.apply(value));
		}
		return this;
	}			 

	/**
	 * Appends all objects in the {@link ObjectIterable} to this {@link CharBuffer}, using the specified function to
	 * transform each object to a {@link CharSequence}. As separator, ", " is used.
	 */
	public <E> CharBuffer append(ObjectIterable<E> values, Function<E, CharSequence> toCharSequence)
	{
		return append(values, toCharSequence, ", ");
	}

	/**
	 * Applies the given action for each object in the {@link ObjectIterable}. As separator, ", " is used. Callbacks to
	 * {@link #append(char)} in {@code action} are allowed.
	 */
	public <E> CharBuffer forEach(ObjectIterable<E> values, Consumer<E> action)
	{
		return forEach(values, action, ", ");
	}

	/**
	 * Applies the given action for each object in the {@link ObjectIterable}. Callbacks to {@link #append(char)} in
	 * {@code action} are allowed.
	 */
	public <E> CharBuffer forEach(ObjectIterable<E> values, Consumer<E> action, CharSequence separator)
	{
		int count = 0;
		Iterator<E> it = values.iterator();
		while (it.hasNext())
		{
			E value = it.next();
			if (count++ > 0) append(separator);
			// The action writes the element itself, after the separator has already been appended.
			action.accept(value);
		}
		return this;
	}

	/**
	 * Converts the object to a {@link String} ({@code a.toString()}) and appends a 0-prefixed {@link String} such that
	 * the overall length is at least the given length.
	 */
	public CharBuffer appendWithLeadingZero(Object a, int length)
	{
		if (a == null) throw new NullPointerException("value is null");
		String s = a.toString();
		// Shorter strings are padded and longer ones kept whole: value 7 with length 3 gives
		// "007", and value 1234 gives "1234".
		int diff = length-s.length();
		if (diff > 0)
			for (int i = 0; i < diff; i++)
				append('0');
		append(s);
		return this;
	}

	/** Clears the {@link CharBuffer} (sets its length to 0). */
	public CharBuffer clear()
	{
		length = 0;
		// Replaces the array, so a buffer that grew large drops back to the initial capacity.
		buffer = new char[INITIAL_CAPACITY];
		return this;
	}

	/** Trims leading and trailing space characters ({@code ' '}). */
	public CharBuffer trim()
	{
		int i = 0;
		while (i < length && isSpace(buffer[i]))
			i++;
		// Only spaces, so the result is empty.
		if (i == length)
		{
			clear();
			return this;
		}

		int j = length-1;
		// Stops at a non-space because the loop above found one at index i, so j never drops below
		// i.
		while (isSpace(buffer[j]))
			j--;
		j++;

		int len = j-i;
		// Moves the kept range to the front; e.g. "  ab " gives i=2, j=4 and len=2.
		System.arraycopy(buffer, i, buffer, 0, len);
		length = len;
		return this;
	}

	/** Sets the index to the specified char. */
	public void setCharAt(int index, char ch)
	{
		if (index < length)
			buffer[index] = ch;
		else 
		{
			// Writing past the end extends the length to index+1; positions between the old length
			// and index are not written here.
			int newLen = index+1;
			ensureCapacity(newLen);
			buffer[index] = ch;
			length = newLen;
		}
	}

	/** Deletes the char at the specified index. */
	public CharBuffer deleteCharAt(int index)
	{
		if (index >= length)
			throw new IllegalArgumentException("Trying to delete out of bounds. index = "+index+", length = "+length);
		// Deleting the last char needs no shift, only the length decrement.
		if (index < length-1)
			System.arraycopy(buffer, index+1, buffer, index, length-(index+1));
    length--;
    return this;
  }

  /** Inserts the char at the given index. */
  public void insertCharAt(int index, char c)
  {
  	if (index >= MAX_LENGTH-1) throw new IllegalArgumentException("index >= MAX_LENGTH");
		// index == length is allowed and appends at the end.
		if (index > length) throw new IllegalArgumentException("index: "+index+" > length: "+length);
		if (length == buffer.length)
			ensureCapacity(length+1);
		// Shifts the tail right by one to open position index.
		System.arraycopy(buffer, index, buffer, index+1, length-index);
		buffer[index] = c;
		length++;
  }

	/** Returns the index of the first occurrence of {@code search} in this {@link CharBuffer}. */
	public int indexOf(CharSequence search, boolean ignoreCase)
	{
		return CharSequenceUtil.indexOf(this, search, 0, ignoreCase);
	}
  
	/**
	 * Returns the index of the first occurrence of {@code search} in this {@link CharBuffer}, starting from the
	 * specified index.
	 */
  public int indexOf(CharSequence search, int fromIndex, boolean ignoreCase)
  {
  	return CharSequenceUtil.indexOf(this, search, fromIndex, ignoreCase);
  }

	/**
	 * Replaces each substring of this {@link CharBuffer} that matches {@code search} with the specified
	 * {@code replacement}.
	 */
	public CharBuffer replace(CharSequence search, CharSequence replacement, boolean ignoreCase)
	{
		if (length <= 0) return this;
		if (search.length() <= 0) return this;
		if (search.equals(replacement)) return this; // fast path if nothing to replace
		int searchLen = search.length();
		int replacementLen = replacement.length();
		// Size change per occurrence. For example, "ab" replaced by "xyz" gives delta 1, so the
		// tail moves one place right before the three chars are written.
		int delta = (replacementLen-searchLen);
		int index = indexOf(search, ignoreCase);
		while (index != -1)
		{
			// make space
			shiftContent(delta, index);
			// copy content
			for (int i = 0; i < replacementLen; i++)
				setCharAt(i+index, replacement.charAt(i));
			// find next
			index = indexOf(search, index+replacementLen, ignoreCase);
		}
		return this;
	}

	/** This method takes a list of search strings and a list of replacement strings. The i th element of the searches
	    list is replaced with the i th element of the replacement list.
	  * 
	  * All occurrences are searched in the original content first and then replaced from the last index to the first,
	  * so replaced text is not searched again. If several occurrences start at the same index, only the first one
	  * found is replaced. This method is not recursive.
	  *
	 * @param searches     remove (replace) these
	 * @param replacements by these
	 * @param ignoreCase   if true ignore case while matching
	  */
	public @NotNull CharBuffer replaceWithoutIntersection(@NotNull List<CharSequence> searches, @NotNull List<CharSequence> replacements, boolean ignoreCase)
	{
		if (searches.size() != replacements.size())
			throw new IllegalArgumentException("size not equal! "+searches.size()+" vs. "+replacements.size());
		if (length <= 0) return this;
		// Sorted by descending index. Replacing from the back leaves the earlier, not yet
		// processed indices unaffected by the length changes.
		Set<Replacement> replacement = new TreeSet<>();
		for (int j = 0; j < searches.size(); j++)
		{
			CharSequence search = searches.get(j);
			CharSequence replace = replacements.get(j);
			if (search.length() == 0) continue;
			int delta = (replace.length()-search.length());
			int index = indexOf(search, ignoreCase);
			while (index != -1)
			{
				replacement.add(new Replacement(index, delta, replace));
				// Continues after the match, so matches of the same search do not overlap.
				index = indexOf(search, index+search.length(), ignoreCase);
			}
		}
		for (Replacement r : replacement)
		{
			int index = r.getCharBufferIndex();
			int delta = r.getDelta();
			CharSequence replace = r.getToString();
			// make space
			shiftContent(delta, index);
			// copy content
			for (int i = 0; i < replace.length(); i++)
				setCharAt(i+index, replace.charAt(i));
		}
		return this;
	}

	/** A found occurrence; ordered by descending index. */
	private static class Replacement implements Comparable<Replacement>
	{
		private final int index, delta;
		private final CharSequence replacement;

		public Replacement(int index, int delta, CharSequence replacement)
		{
			this.index = index;
			this.delta = delta;
			this.replacement = replacement;
		}

		@Override
		public int compareTo(@NotNull Replacement o)
		{
			// Arguments are swapped to give descending order. Equal indices compare as equal, so
			// the set keeps only the first Replacement added for an index.
			return CompareUtil.compare(o.index, index);
		}

		public CharSequence getToString()
		{
			return replacement;
		}

		public int getCharBufferIndex()
		{
			return index;
		}

		public int getDelta()
		{
			return delta;
		}
	}



	private boolean isSpace(char c)
	{
		return (c == ' ');
	}

	/** Ensures that the {@link #buffer} can hold at least the given number of chars. */
	private void ensureCapacity(int minCapacity)
	{
		if (minCapacity <= buffer.length) return; // fast path
		// New capacity is the larger of the request and 1.5 times the current size, capped at
		// MAX_LENGTH. From 64, a request for 65 gives 96 and a request for 200 gives 200.
		double max = Math.max(minCapacity, buffer.length*GROWTH_FACTOR <= MAX_LENGTH ? buffer.length*GROWTH_FACTOR : MAX_LENGTH);
		int newCapacity = (int)max;
		char[] tmp = new char[newCapacity];
		System.arraycopy(buffer, 0, tmp, 0, Math.min(newCapacity, buffer.length));
		buffer = tmp;
	}

	private void shiftContent(int delta, int index)
	{
		// A positive delta opens delta chars at index by moving the tail right; the caller
		// overwrites them.
		if (delta > 0)
		{
			int oldLength = length;
			int newLength = length+delta;
			if (newLength >= buffer.length)
				ensureCapacity(newLength);
			System.arraycopy(buffer, index, buffer, index+delta, oldLength-index);
			length = newLength;
		}
		else if (delta < 0)
		{
			// A negative delta removes -delta chars starting at index by moving the tail left.
			System.arraycopy(buffer, index-delta, buffer, index, length-(index-delta));
			length += delta;
		}
	}
}
