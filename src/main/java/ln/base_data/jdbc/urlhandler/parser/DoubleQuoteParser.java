/*
 * Reads a ";<key>=y" segment as a Boolean flag. Unlike the other parsers it never returns null:
 * when the flag is absent it answers false and leaves the URL untouched.
 */
package ln.base_data.jdbc.urlhandler.parser;

import java.util.regex.Pattern;

import ln.base_data.jdbc.JDBCDatabase;

public class DoubleQuoteParser extends DelimiterParser
{

    public DoubleQuoteParser()
    {
        super(";", ';');
    }

    private static final String doubleQuoteFlag = JDBCDatabase.DatabaseConfigKey.DoubleQuote.getUrlString() + "=" + "y";

    @Override
    public ParseResult parsePropertyFromUrl(final String url)
    {
        ParseResult result = super.parsePropertyFromUrl(url);
        // The whole segment must match the flag as a regular expression, so "<key>=y" matches but
        // "<key>=yes" does not.
        if(result != null && Pattern.matches(doubleQuoteFlag, (String)result.getResultProperty()))
            return new ParseResult(true, result.getUrlToParse());

        // Covers the flag as the final segment, where no trailing ';' makes the base parse return
        // null.
        if(Pattern.matches(propertyDelimiter + doubleQuoteFlag, url))
            return new ParseResult(true, "");

        return new ParseResult(false, url);
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        // Only Boolean true writes the flag; false or any other value writes nothing.
        if(value instanceof Boolean && (Boolean)value)
            return propertyDelimiter + doubleQuoteFlag;
        return null;
    }
}
