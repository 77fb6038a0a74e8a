package ln.base_data.locale.format;

import ln.base_data.text.CharBuffer;

/**
 * <p>
 * Abstract super-class for format parts of a {@link Format}.
 * </p>
 *
 */
public abstract class FormatPart<T>
{

	/**
	 * Fills data to the char-buffer.
	 *
	 * @param data   Data to format to create text.
	 * @param buffer Buffer to fill.
	 */
	protected abstract void fill( T data, CharBuffer buffer );

}
