package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Super-class for parser-results.
 * </p>
 *
 */
public abstract class ParserResult
{

	private final CharSequence textToParse;

	/**
	 * Sub-classes call this constructor.
	 *
	 * @param textToParse Text to parse. It can be {@code null} if there is no text.
	 */
	protected ParserResult( CharSequence textToParse )
	{
		// Null is allowed here.
		this.textToParse = textToParse;
	}

	/**
	 * Returns the text originally passed to the parser.
	 *
	 * @return Returns the text that should have been parsed. It can be null.
	 */
	public CharSequence getTextToParse()
	{
		return textToParse;
	}

	/**
	 * Method that is called by sub-classes when they fail to read a part of the {@link CharSequenceToParse}.
	 *
	 * @throws InvalidDataException Always thrown.
	 */
	protected final void notParsable() throws InvalidDataException
	{
		// Reports the text held here, the same one the parser was given.
		throw InvalidDataException.notParsable( textToParse );
	}

}
