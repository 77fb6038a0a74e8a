package ln.base_data.locale.format;

import ln.base_data.text.Text;

/**
 * <p>
 * Base utilities for formatting data.
 * </p>
 *
 */
public class Formats
{

	/**
	 * Fixed texts for non-finite values, written the same in every locale.
	 */
	static final Text NAN               = Text.valueOf( "NaN" );
	static final Text NEGATIVE_INFINITY = Text.valueOf( "-oo" );
	static final Text POSITIVE_INFINITY = Text.valueOf( "+oo" );

	static final char EXPONENT_CHAR = 'E';

}
