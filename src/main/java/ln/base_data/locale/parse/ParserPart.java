package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Abstract super-class for parts that make up a {@link Parser}.
 * </p>
 *
 */
public abstract class ParserPart<T extends ParserResult>
{

	/**
	 * Sub-classes implement this interface-method and parse the text that is assigned to be parsed by their parser.
	 * Text is read by the {@code charSequence} and converted to data which is then set on the {@code parserResult}.
	 *
	 * @param charSequence Sequence of the original text accessed for parsing.
	 * @param parserResult Result to store the data in.
	 *
	 * @throws InvalidDataException Thrown if it is not parsable.
	 */
	protected abstract void parse( CharSequenceToParse charSequence, T parserResult ) throws InvalidDataException;

}
