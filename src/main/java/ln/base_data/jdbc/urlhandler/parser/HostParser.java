/*
 * A first-piece parser whose written form keeps its prefix.
 */
package ln.base_data.jdbc.urlhandler.parser;

public class HostParser extends FirstUrlPropertyParser
{
    public HostParser(final String propertyDelimiter, final char... delimiters)
    {
        super(propertyDelimiter, delimiters);
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        // Writes the prefix even for an empty value, so "" gives "//" with
        // XMLADataProviderURLHandler's settings.
        return (String.valueOf(value).length() > 0) ? propertyDelimiter + value : propertyDelimiter;
    }
}
