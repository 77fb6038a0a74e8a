package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Parser-part that skips spaces. It will read the next chars until the next char is not a space.
 * </p>
 *
 */
class SpacesParserPart extends ParserPart
{

	@Override
	protected void parse( CharSequenceToParse charSequence, ParserResult parserResult ) throws InvalidDataException
	{
		// Only ' ' is skipped. The first other char is pushed back, and zero spaces are fine.
		while ( charSequence.hasNext() )
			if ( charSequence.nextChar() != ' ' )
			{
				charSequence.resumeLastChar();
				break;
			}
	}

}
