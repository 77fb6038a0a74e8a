package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Generic purpose parser.
 * </p>
 *
 */
public interface Parser<T extends ParserResult>
{

	/**
	 * Parses text and assigns the values to the {@link ParserResult}.
	 *
	 * @param text Text to parse. If it is invalid, an InvalidDataException is thrown.
	 *
	 * @return Returns the parser-result with the parsed data.
	 *
	 * @throws InvalidDataException Thrown if data cannot be parsed and converted to the {@link ParserResult}.
	 */
	T parse( CharSequence text ) throws InvalidDataException;

}
