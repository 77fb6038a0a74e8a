/*
 * Reads a port piece that must consist only of digits.
 */
package ln.base_data.jdbc.urlhandler.parser;

import java.util.regex.Pattern;

public class PortParser extends DelimiterParser
{
    public PortParser(final String propertyDelimiter, final char... delimiters)
    {
        super(propertyDelimiter, delimiters);
    }

    @Override
    public ParseResult parsePropertyFromUrl(final String url)
    {
        ParseResult result = super.parsePropertyFromUrl(url);
        // A non-digit or empty piece is rejected: "/mydb" gives "" here, so the method returns
        // null.
        if(result != null && Pattern.matches("\\d+", (String)result.getResultProperty()))
            return result;

        // Covers a port at the very end with nothing after it: ":1433" gives "1433".
        if(result == null && Pattern.matches(":\\d+", url))
            return new ParseResult(url.substring(1), "");

        return null;
    }
}
