package ln.base_data.locale.format;

import ln.base_data.text.CharBuffer;

/**
 * <p>
 * Super class for creating a format-part that formats integers filled up with leading zeros.
 * </p>
 *
 */
public abstract class IntegerWithLeadingZeroFormatPart<T> extends FormatPart<T>
{

	private final int minDigits;

	/**
	 * Sub-classes can call this constructor to specify the minimal amount of digits to print.
	 *
	 * @param minDigits Minimal amount of digits to print. This parameter is used to fill up the text with leading zeros, so that this length is reached. If it is not greater 0, no leading zeros are added.
	 */
	@SuppressWarnings( "WeakerAccess" )
	protected IntegerWithLeadingZeroFormatPart( int minDigits )
	{
		this.minDigits = minDigits;
	}

	/**
	 * Fills an integer as text to the char-buffer.
	 *
	 * @param value  Value to add as text.
	 * @param buffer Buffer to fill.
	 */
	protected final void fill( int value, CharBuffer buffer )
	{
		// This overload does not override fill(T, buffer); subclasses call it from there. Only a
		// positive minDigits pads: 7 with minDigits 3 gives "007". Zero or negative writes the
		// plain value.
		if ( minDigits > 0 )
			buffer.appendWithLeadingZero( value, minDigits );
		else
			buffer.append( value );
	}

}
