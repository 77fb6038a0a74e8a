package ln.base_data.locale.parse;

import com.lucanet.base.collection.JdkCollectionBridge;
import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.list.RList;

import ln.base_data.InvalidDataException;

/**
 * <p>
 * Abstract super-class for parsers that are able to parse text to data.
 * </p>
 *
 */
public abstract class AbstractParser<T extends ParserResult> implements Parser<T>
{

	private final RList<ParserPart<T>> parts;

	/**
	 * Sub-classes can call this constructor.
	 *
	 * @param parts Parser-parts used to parse text. Must not be null, does not need to have an entry.
	 */
	protected AbstractParser( Iterable<ParserPart<T>> parts )
	{
		// Parts run in the iteration order of the given iterable. An empty iterable is allowed.
		this.parts = IList.ofAll( JdkCollectionBridge.asJdkObjectIterable( parts ) );
	}


	@Override
	public final T parse( CharSequence text ) throws InvalidDataException
	{
		CharSequenceToParse charSequenceToParse = new CharSequenceToParse( text );
		// The result is created before any part runs so that parts can store values as they go.
		T result = createParserResult( text );

		// All parts share one read position. A part that throws ends the whole parse.
		for ( ParserPart<T> part : parts )
			part.parse( charSequenceToParse, result );

		// Parts may finish without reading everything. Leftover chars, e.g. "12x" after a digits
		// part, make the text not parsable.
		charSequenceToParse.checkAllParsed();

		return result;
	}

	/**
	 * Creates the parser-result.
	 *
	 * @param text Text to parse. It can be null if there is no text.
	 *
	 * @return Returns the newly created parser-result.
	 */
	protected abstract T createParserResult( CharSequence text );

}
