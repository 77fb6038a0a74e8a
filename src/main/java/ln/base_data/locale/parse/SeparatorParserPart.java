package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Parser-part that parses a separator char and skips it. It will read the next char when it is parsed. If the char is
 * not one of the separator chars, no admissible data can be parsed.
 * </p>
 *
 */
class SeparatorParserPart extends ParserPart
{

	private final CharSequence separator;

	SeparatorParserPart( CharSequence separator )
	{
		this.separator = separator;
	}


	@Override
	protected void parse( CharSequenceToParse charSequence, ParserResult parserResult ) throws InvalidDataException
	{
		// Always reads exactly one char; at the end of the text, this throws. An empty separator
		// always fails.
		char c = charSequence.nextChar();

		// Any one of the separator chars is accepted.
		for ( int i = 0; i < separator.length(); i++ )
			if ( separator.charAt( i ) == c )
				return;

		charSequence.notParsable();
	}

}
