/*
 * Takes everything left in the URL as one value and writes it back behind ';'.
 */
package ln.base_data.jdbc.urlhandler.parser;

public class OtherParamParser implements PropertyParser
{
    public ParseResult parsePropertyFromUrl(String url)
    {
        // Drops the first character, the ';' left at the head by the previous parser, so
        // ";a=1;b=2" gives "a=1;b=2". Empty input gives null.
        if(url.length() > 0)
            return new ParseResult(url.substring(1), "");
        return null;
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        return (String.valueOf(value).length() > 0) ? ";" + value : null;
    }
}
