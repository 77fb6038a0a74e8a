package ln.base_data.locale.parse;

import com.lucanet.base.collection.list.WList;

/**
 * <p>
 * Abstract super-class for building a {@link Parser}.
 * </p>
 *
 * @param <P> Parser type the builder will build.
 * @param <R> Parser result the builder will build.
 */
public abstract class AbstractParserBuilder<P extends Parser<R>, R extends ParserResult>
{

	/**
	 * One shared instance serves all builders; SpacesParserPart holds no state.
	 */
	private static final ParserPart OPTIONAL_SPACES_PART = new SpacesParserPart();

	private final WList<ParserPart<R>> parts = WList.of();

	/**
	 * Builds the parser.
	 *
	 * @return Returns the newly built parser.
	 */
	public final P build()
	{
		// Hands the builder's own list to the subclass, with parts in the order they were added.
		return build( parts );
	}

	/**
	 * Builds the parser with the parts that have been added by the implementing class.
	 *
	 * @param parts Parts of the parser.
	 *
	 * @return Returns the newly built parser.
	 */
	protected abstract P build( Iterable<ParserPart<R>> parts );

	/**
	 * Adds a parser-part to the parser.
	 *
	 * @param part {@link ParserPart} to add.
	 */
	protected final void add( ParserPart<R> part )
	{
		parts.inject( part );
	}

	/**
	 * Adds a spaces-part to the parser. During parsing, the parser will skip spaces if they are encountered.
	 */
	protected final void addOptionalSpacesPart()
	{
		// The spaces part never fails, so zero spaces are accepted.
		parts.inject( OPTIONAL_SPACES_PART );
	}

	/**
	 * Adds a separator to the parser.
	 *
	 * @param separator Separator to add.
	 */
	protected final void addSeparatorPart( String separator )
	{
		// Each char of the string is an alternative. Exactly one char matching any of them is
		// read: "-/" accepts "-" or "/".
		parts.inject( new SeparatorParserPart( separator ) );
	}

}
