package ln.base_data.locale.format;

import com.lucanet.base.collection.list.IList;

import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;

/**
 * <p>
 * {@link Format} parsed and ready to format {@link Text}s.
 * </p>
 *
 */
public final class Format<T>
{

	private final IList<FormatPart<T>> parts;

	/**
	 * Used by the {@link AbstractFormatBuilder} to create a {@link Format}.
	 *
	 * @param parts Format-parts composed to format {@link Text}.
	 */
	Format( IList<FormatPart<T>> parts )
	{
		this.parts = parts;
	}

	/**
	 * <p>
	 * Formats data to {@link Text}.
	 * </p>
	 *
	 * @param data Data to format.
	 *
	 * @return {@link Text} representing the input.
	 */
	public final Text format( T data )
	{
		// A fresh buffer on each call, so one Format can be reused for several values.
		CharBuffer charBuffer = new CharBuffer();

		// Parts write in list order. With no parts, nothing is appended.
		for ( FormatPart<T> part : parts )
			part.fill( data, charBuffer );

		return Text.valueOf( charBuffer );
	}

}
