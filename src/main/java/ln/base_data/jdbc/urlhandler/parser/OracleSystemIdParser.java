/*
 * Reads the piece after ':' up to '/' or ';', with a fallback for a value at the very end.
 */
package ln.base_data.jdbc.urlhandler.parser;

import java.util.regex.Pattern;

public class OracleSystemIdParser extends DelimiterParser
{
    public OracleSystemIdParser()
    {
        super(":", '/', ';');
    }

    @Override
    public ParseResult parsePropertyFromUrl(final String url)
    {
        ParseResult result = super.parsePropertyFromUrl(url);
        if(result != null)
            return result;
        // ":db1" gives "db1" with an empty remainder, while a bare ":" gives null.
        if(Pattern.matches(":.+", url))
            return new ParseResult(url.substring(1), "");

        return null;
    }
}
