/*
 * Reads the first piece after a fixed URL start, which is passed in as propertyDelimiter.
 */
package ln.base_data.jdbc.urlhandler.parser;

public class FirstUrlPropertyParser extends DelimiterParser
{
    public FirstUrlPropertyParser(String propertyDelimiter, final char... delimiters)
    {
        super(propertyDelimiter, delimiters);
    }

    public ParseResult parsePropertyFromUrl(final String url)
    {
        ParseResult result = super.parsePropertyFromUrl(url);
        if(result != null)
            return result;

        // When no delimiter is left, everything after the start's length is the value, cut from
        // the unchanged input without checking the start. Empty input gives null.
        if(url.length() > 0)
            return new ParseResult(url.substring(propertyDelimiter.length()), "");

        return null;
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        // Writes the bare value without the start prefix, or null when it is empty.
        return ((String.valueOf(value).length() > 0) ? String.valueOf(value) : null);
    }
}
