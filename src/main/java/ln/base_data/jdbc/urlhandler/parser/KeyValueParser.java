/*
 * Reads and writes one "<delimiter><key>=<value>" segment for a single config key. The value comes
 * back as a String or a Boolean, according to the key's value type.
 */
package ln.base_data.jdbc.urlhandler.parser;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;

public class KeyValueParser extends DelimiterParser
{
    /**
     * Passed to String.split, which reads it as a regular expression; "=" matches itself.
     */
    private final String separator;

    private final DatabaseConfigKey key;

    public KeyValueParser(DatabaseConfigKey key)
    {
        this(";", key, "=", ';');
    }

    public KeyValueParser(String propertyDelimiter, DatabaseConfigKey key, String separator, final char... delimiters)
    {
        super(propertyDelimiter, delimiters);
        this.key = key;
        this.separator = separator;
    }

    public ParseResult parsePropertyFromUrl(String url)
    {
        ParseResult result = super.parsePropertyFromUrl(url);
        // Matches only when this key heads the next segment. For example, with key string "K",
        // ";K=v;rest" gives the segment "K=v", the value "v" and the rest ";rest". A different key
        // at the head gives null.
        if(result != null && ((String)result.getResultProperty()).startsWith(key.getUrlString() + separator))
        {
            // Limit 2 keeps any further separators inside the value, so "K=a=b" gives "a=b".
            String[] parts = ((String)result.getResultProperty()).split(separator, 2);
            if(key.getConfigValueType() == JDBCDatabase.DatabaseConfigKey.DatabaseConfigValueType.String)
                return new ParseResult(parts[1],
                        result.getUrlToParse());
            // Boolean.valueOf yields true only for "true", ignoring case, and false for anything
            // else.
            if(key.getConfigValueType() == JDBCDatabase.DatabaseConfigKey.DatabaseConfigValueType.Boolean)
                return new ParseResult(Boolean.valueOf(parts[1]),
                        result.getUrlToParse());
        }

        else if(url.startsWith(propertyDelimiter + key.getUrlString() + separator))
        {
            // Covers the last segment, which has no trailing delimiter: ";K=v" splits into ";K"
            // and "v", and nothing remains.
            String[] parts = url.split(separator, 2);
            if(key.getConfigValueType() == JDBCDatabase.DatabaseConfigKey.DatabaseConfigValueType.String)
                return new ParseResult(parts[1],
                        "");
            if(key.getConfigValueType() == JDBCDatabase.DatabaseConfigKey.DatabaseConfigValueType.Boolean)
                return new ParseResult(Boolean.valueOf(parts[1]),
                        "");
        }
        // Reached on no match, and also when the key's type is neither String nor Boolean.
        return null;
    }

    @Override public String parsePropertyToString(final Object value)
    {
        // A null or empty value writes nothing; otherwise the result is ";K=v".
        return value == null ? null :
                ((value.toString().length() > 0) ? propertyDelimiter + key.getUrlString() + separator + value : null);
    }
}
