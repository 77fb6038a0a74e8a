/*
 * Binds a config key to a PropertyParser and forwards both reading and writing to it, adding a
 * visibility flag that defaults to true in the two-argument constructor.
 */
package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.jdbc.urlhandler.parser.DelimiterParser;
import ln.base_data.jdbc.urlhandler.parser.ParseResult;
import ln.base_data.jdbc.urlhandler.parser.PropertyParser;

public class UrlProperty extends Property
{
    private final PropertyParser parser;

    private final boolean visible;

    public UrlProperty(final JDBCDatabase.DatabaseConfigKey key, final PropertyParser parser)
    {
        super(key);
        this.parser = parser;
        this.visible = true;
    }

    public UrlProperty(final JDBCDatabase.DatabaseConfigKey key, final PropertyParser parser, final boolean visible)
    {
        super(key);
        this.parser = parser;
        this.visible = visible;
    }

    @Override public boolean isVisible()
    {
        return visible;
    }

    @Override
    public ParseResult parsePropertyFromString(final String url)
    {
        // Returns whatever the parser returns, including null when the piece at the head of the
        // URL does not match.
        return this.parser.parsePropertyFromUrl(url);
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        return this.parser.parsePropertyToString(value);
    }

    /**
     * Only DelimiterParser and its subclasses carry delimiter characters. Other parsers, such as
     * OtherParamParser or MySQLOtherParamParser, give an empty string here.
     */
    public String getDelimitersAsString()
    {
        if(parser instanceof DelimiterParser)
            return ((DelimiterParser)parser).getDelimitersAsString();
        return "";
    }
}
