/*
 * Base parser for one URL piece: it drops an optional leading propertyDelimiter and then cuts at
 * the first character found in delimiters. It returns the piece together with the rest, and the
 * rest still begins with that delimiter so the next parser can match its own prefix.
 */
package ln.base_data.jdbc.urlhandler.parser;

public class DelimiterParser implements PropertyParser
{
    protected final char[] delimiters;
    protected final String propertyDelimiter;

    public DelimiterParser(String propertyDelimiter, final char... delimiters)
    {
        this.propertyDelimiter = propertyDelimiter;
        this.delimiters = delimiters;
    }

    public ParseResult parsePropertyFromUrl(String url)
    {
        if(url.startsWith(propertyDelimiter))
            url = url.substring(propertyDelimiter.length());
        // With ":" and '/', ';', the input ":1521/db1" becomes "1521/db1", the first delimiter is
        // at index 4, and the result is "1521" with rest "/db1". If no delimiter is found, the
        // result is null, and subclasses treat that as the last piece.
        int index = findDelimiterIndex(url);
        return index == -1 ? null : new ParseResult(url.substring(0, index), url.substring(index));
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        // An empty value writes nothing (null).
        return ((String.valueOf(value).length() > 0) ? propertyDelimiter + value : null);
    }

    public String getDelimitersAsString()
    {
        return new String(delimiters);
    }

    private int findDelimiterIndex(String url)
    {
        // With no delimiter characters, every parse returns null.
        if(delimiters.length == 0)
            return -1;

        for(int i = 0; i < url.length(); i++)
        {
            for(char c : delimiters)
                if(url.charAt(i) == c)
                    return i;
        }

        return -1;
    }
}
