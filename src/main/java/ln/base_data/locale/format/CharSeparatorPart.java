/*
 * Format part that writes one fixed character.
 */
package ln.base_data.locale.format;

import ln.base_data.text.CharBuffer;

/**
 * <p>
 * Format-part for a char-separator.
 * </p>
 *
 */
final class CharSeparatorPart extends FormatPart
{

	private final char separator;

	CharSeparatorPart( char separator )
	{
		this.separator = separator;
	}


	@Override
	protected void fill( Object o, CharBuffer buffer )
	{
		// The data argument is ignored, so every input yields the same output.
		buffer.append( separator );
	}

}
