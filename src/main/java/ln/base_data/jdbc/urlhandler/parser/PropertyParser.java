/*
 * Contract for reading one property off the front of a URL and writing a value back as URL text;
 * both methods may return null.
 */
package ln.base_data.jdbc.urlhandler.parser;

import org.jetbrains.annotations.Nullable;

public interface PropertyParser
{
    @Nullable
    ParseResult parsePropertyFromUrl(final String url);

    @Nullable
    String parsePropertyToString(final Object value);
}
