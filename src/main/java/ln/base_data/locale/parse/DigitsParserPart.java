package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;
import ln.base_data.text.CharBuffer;
import ln.base_encode.DecodingException;

/**
 * <p>
 * Abstract super-class for parser-parts that parse following digits as integer; a sign can be optional.
 * One can allow a {@link #groupSeparator} to occur commonly; it will be skipped. A {@link #prefix} can be required
 * before the digits; it will be skipped. Also one can allow the minus char to appear once before the digits.
 * </p>
 *
 */
public abstract class DigitsParserPart<R extends ParserResult> extends ParserPart<R>
{

	private final boolean optional;
	private final char groupSeparator, prefix;
	private final boolean allowMinus;


	/**
	 * Sub-classes can create an instance with this constructor.
	 *
	 * @param optional If the digits for the part to parse are optional, this parameter is {@code true}. Otherwise {@code false}.
	 */
	protected DigitsParserPart( boolean optional )
	{
		// Char 0 turns off the group separator and the prefix. A minus is not allowed.
		this( optional, (char) 0, (char) 0, false );
	}

	/**
	 * Sub-classes can create an instance with this constructor.
	 *
	 * @param optional       If the digits for the part to parse are optional, this parameter is {@code true}. Otherwise {@code false}.
	 * @param groupSeparator Skips this character wherever it occurs between the digits. Set this to {@code 0} to disable skipping.
	 * @param prefix         If set, the digits are only parsed if this character occurs first; it is skipped. Set this to {@code 0} to disable.
	 * @param allowMinus     If {@code true}, a minus char is accepted before the first digit. Otherwise not.
	 */
	protected DigitsParserPart( boolean optional, char groupSeparator, char prefix, boolean allowMinus )
	{
		this.optional = optional;
		this.groupSeparator = groupSeparator;
		this.prefix = prefix;
		this.allowMinus = allowMinus;
	}


	@Override
	protected final void parse( CharSequenceToParse charSequence, R parserResult ) throws InvalidDataException
	{
		char c;

		// A char other than the prefix is pushed back and nothing is parsed, even if the part is
		// not optional. At the end of the text, the part goes on to the digit loop.
		if ( prefix != (char) 0 )
		{
			// another char than the prefix: this part parses nothing
			if ( charSequence.hasNext() && charSequence.nextChar() != prefix )
			{
				charSequence.resumeLastChar();
				return;
			}
		}

		// Collects digits and at most one leading minus. Group separators are dropped: with ','
		// the text "1,234" gives "1234".
		CharBuffer buffer = new CharBuffer();

		boolean firstChar = true;
		while ( charSequence.hasNext() )
		{
			c = charSequence.nextChar();

			// Separators are skipped anywhere and leave firstChar set. With a minus allowed, ",-5"
			// still gives "-5".
			if ( groupSeparator != (char) 0 && c == groupSeparator )
				{} // skip
			else if ( c >= '0' && c <= '9' )
			{
				buffer.append( c );
				firstChar = false;
			}
			else if ( c == '-' && firstChar && allowMinus )
			{
				buffer.append( c );
				firstChar = false;
			}
			else
			{
				// The first char that does not belong is pushed back for the next part.
				charSequence.resumeLastChar();
				break;
			}
		}

		// A lone "-" also reaches parsed, which may reject it with DecodingException.
		if ( buffer.length() > 0 )
		{
			try
			{
				parsed( parserResult, buffer );
			}
			catch ( DecodingException e )
			{
				// Decoding failures are reported as InvalidDataException for the whole text.
				charSequence.notParsable();
			}
		}
		else
		{ // no buffer.length
			// An optional part with no digits is not an error. Group separators it skipped stay
			// consumed.
			if ( !optional )
				charSequence.notParsable();
		}
	}

	/**
	 * The sub-class implements this method to store the parsed text in the result.
	 *
	 * @param parserResult Result to set the value for.
	 * @param text         Text that has been parsed.
	 *
	 * @throws InvalidDataException Can be thrown if the text is of invalid length or contains invalid characters.
	 * @throws DecodingException    Can be thrown if the text cannot be decoded to the target type.
	 */
	protected abstract void parsed( R parserResult, CharSequence text ) throws InvalidDataException, DecodingException;

}
