package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;
import ln.base_data.text.CharBuffer;
import ln.base_encode.DecodingException;

/**
 * <p>
 * Abstract super-class for parser-parts that parse a fixed number of decimal digits. Exactly {@link #length} digits
 * are read, never more; a missing digit (end of input or any other character) makes the text not parsable.
 * </p>
 *
 */
public abstract class FixedLengthDecimalDigitsParserPart<R extends ParserResult> extends ParserPart<R>
{

	private final int length;


	/**
	 * Sub-classes can create an instance with this constructor.
	 *
	 * @param length The exact number of digits this part parses.
	 */
	protected FixedLengthDecimalDigitsParserPart( int length )
	{
		this.length = length;
	}


	@Override
	protected final void parse( CharSequenceToParse charSequence, R parserResult ) throws InvalidDataException
	{
		CharBuffer buffer = new CharBuffer();

		for ( int i = 0; i < length; i++ )
		{
			if ( !charSequence.hasNext() )
				charSequence.notParsable();

			char c = charSequence.nextChar();
			if ( c < '0' || c > '9' )
				charSequence.notParsable();

			buffer.append( c );
		}

		try
		{
			parsed( parserResult, buffer );
		}
		catch ( DecodingException e )
		{
			charSequence.notParsable();
		}
	}

	/**
	 * The sub-class implements this method to store the parsed digits in the result.
	 *
	 * @param parserResult Result to set the value for.
	 * @param digits       The digits that have been parsed; exactly {@link #length} of them.
	 *
	 * @throws InvalidDataException Can be thrown if the digits are not valid for the part.
	 * @throws DecodingException    Can be thrown if the digits cannot be decoded to the target type.
	 */
	protected abstract void parsed( R parserResult, CharSequence digits ) throws InvalidDataException, DecodingException;

}
