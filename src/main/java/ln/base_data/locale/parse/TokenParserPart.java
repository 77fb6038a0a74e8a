package ln.base_data.locale.parse;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Abstract super-class for parts that parse a token.
 * </p>
 *
 */
public abstract class TokenParserPart<R extends ParserResult> extends ParserPart<R>
{

	private final CharSequence token;

	/**
	 * Sub-classes can call this constructor.
	 *
	 * @param token Token to expect to be the next chars to parse. It must not be null.
	 */
	protected TokenParserPart( CharSequence token )
	{this.token = token;}


	@Override
	protected final void parse( CharSequenceToParse charSequence, R parserResult ) throws InvalidDataException
	{
		// Each char must match in order. Running out of text throws in nextChar. Chars already
		// matched stay consumed on a mismatch.
		for ( int i = 0; i < token.length(); i++ )
		{
			if ( token.charAt( i ) != charSequence.nextChar() )
				charSequence.notParsable();
		}

		// Reached only when the whole token matched. An empty token reaches it without reading
		// anything.
		tokenFound( parserResult );
	}

	/**
	 * Notifies the parser-result about the found token.
	 *
	 * @param parserResult Parser-result to set the value in.
	 */
	protected abstract void tokenFound( R parserResult );

}
