/*
 * Holds the value read by one parse step together with the unread tail of the URL for the next
 * parser.
 */
package ln.base_data.jdbc.urlhandler.parser;

/**
 *
 * POJO für die Ausgabe eines {@link PropertyParser}s
 */
public final class ParseResult
{
    /**
     * A String, or a Boolean for the flag-style parsers.
     */
    private final Object resultValue;
    /**
     * Empty when the step consumed the rest of the URL.
     */
    private final String urlToParse;

    public ParseResult(final Object resultValue, final String urlToParse)
    {
        this.resultValue = resultValue;
        this.urlToParse = urlToParse;
    }

    public Object getResultProperty()
    {
        return resultValue;
    }

    public String getUrlToParse()
    {
        return urlToParse;
    }
}
