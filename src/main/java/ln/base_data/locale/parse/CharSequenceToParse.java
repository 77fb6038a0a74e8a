package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Holder class for characters to parse. An instance always keeps a reference to the current position in character
 * sequence to parse.
 * </p>
 *
 */
public final class CharSequenceToParse
{

	private final CharSequence text;
	/**
	 * Index of the next char to read, from 0 up to text.length().
	 */
	private int position;

	CharSequenceToParse( CharSequence text )
	{
		this.text = text;
	}

	/**
	 * Determines if more characters are left to parse.
	 *
	 * @return {@code true} if there are more characters to parse, {@code false} otherwise.
	 */
	public boolean hasNext()
	{return position < text.length();}

	/**
	 * Returns the next char in line for parsing.
	 *
	 * @return Returns the next character.
	 *
	 * @throws InvalidDataException if there is no more next character in line.
	 */
	public char nextChar() throws InvalidDataException
	{
		// Reading past the end throws InvalidDataException, not an index exception.
		if ( !hasNext() )
			notParsable();

		// Post-increment: returns the current char, then advances.
		return text.charAt( position++ );
	}

	/**
	 * Un-does the last character in line for parsing.
	 */
	public void resumeLastChar()
	{
		// no hasNext check: The parser part may already have done checks if it could un-do.
		position--;
	}

	/**
	 * Throws an {@link InvalidDataException} that the CharSequence is not parsable. It is a convenience for
	 * <br>
	 * <pre>
	 *     throw InvalidDataException.notParsable( chars );
	 * </pre>
	 * <br>
	 * One can just write:
	 * <br>
	 * <pre>
	 *     {@code
	 *      chars.notParsable();
	 *     }
	 * </pre>
	 *
	 * @throws InvalidDataException Always thrown to indicate that the text is not parsable.
	 */
	public void notParsable() throws InvalidDataException
	{
		// The exception carries the whole text, not just the unread rest.
		throw InvalidDataException.notParsable( text );
	}

	// end parsing

	public void checkAllParsed() throws InvalidDataException
	{
		// Parsing must stop exactly at the end: position 2 of "12a" fails.
		if ( position != text.length() )
			notParsable();
	}

}
