package ln.base_data.locale.format;

import com.lucanet.base.collection.list.IListBuilder;

/**
 * <p>
 * Abstract format-builder super-class.
 * </p>
 *
 * @param <F> {@link Format} type to build.
 * @param <T> Type of data to format.
 */
public abstract class AbstractFormatBuilder<F extends Format<T>, T>
{

	private final IListBuilder<FormatPart<T>> parts = IListBuilder.of();

	/**
	 * Builds the format.
	 *
	 * @return Returns the newly built format.
	 */
	public final Format<T> build()
	{
		// Builds a Format from the parts added so far. The parts are written in the order they
		// were added.
		return new Format<T>( parts.build() );
	}

	/**
	 * Adds a format-part to the format.
	 *
	 * @param part {@link FormatPart} to add.
	 */
	protected final void add( FormatPart<T> part )
	{
		parts.inject( part );
	}

	/**
	 * Adds a separator to the format.
	 *
	 * @param separator Separator to add.
	 */
	protected final void addSeparator( char separator )
	{
		// Separator parts ignore the data and write the same char on every call.
		parts.inject( new CharSeparatorPart( separator ) );
	}

}
