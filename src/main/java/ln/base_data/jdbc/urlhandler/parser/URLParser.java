/*
 * Reads the path piece after '/' up to ';'.
 */
package ln.base_data.jdbc.urlhandler.parser;

public class URLParser extends DelimiterParser
{
    public URLParser()
    {
        super("/", ';');
    }

    @Override
    public ParseResult parsePropertyFromUrl(final String url)
    {
        ParseResult result = super.parsePropertyFromUrl(url);
        // When no ';' is left, "/path" gives "path"; input with neither a leading '/' nor a ';'
        // stays null.
        if(result == null && url.startsWith("/"))
            return new ParseResult(url.substring(1), "");
        return result;
    }
}
