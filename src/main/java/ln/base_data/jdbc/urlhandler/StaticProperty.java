/*
 * A property with fixed text, which is written as-is when a URL is built, skipped when one is
 * parsed, and never visible.
 */
package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.jdbc.urlhandler.parser.ParseResult;

public class StaticProperty extends Property
{
    private final String staticValue;

    public StaticProperty(final JDBCDatabase.DatabaseConfigKey key, final String staticValue)
    {
        super(key);
        this.staticValue = staticValue;
    }

    @Override
    public ParseResult parsePropertyFromString(final String url)
    {
        // Cuts staticValue.length() characters off without checking them and reports staticValue
        // as the value; a shorter input throws StringIndexOutOfBoundsException.
        String urlToParse = url.substring(staticValue.length());
        return new ParseResult(staticValue, urlToParse);
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        return staticValue;
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }
}
