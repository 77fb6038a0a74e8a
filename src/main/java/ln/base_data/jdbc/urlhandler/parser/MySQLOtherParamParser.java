/*
 * Converts between a parameter string split on '?' and '&' and a ';'-joined form, consuming the
 * whole rest of the URL.
 */
package ln.base_data.jdbc.urlhandler.parser;

/**
 * Besonderheiten des MySQLOtherParamParsers ist es, dass andere Parameter von MySQL nicht mit Semikolon- sondern mit
 * Ampersand-Zeichen getrennt werden
 * Also ungefähr so: ;param1=A&param2=B&param3=C
 */
public class MySQLOtherParamParser implements PropertyParser
{
    public ParseResult parsePropertyFromUrl(final String url)
    {
        if(url.length() > 0)
        {
            StringBuilder builder = new StringBuilder();
            // "?a=1&b=2" splits into "", "a=1" and "b=2"; empty parts are dropped and the rest
            // joined with ';', giving "a=1;b=2".
            String[] parts = url.split("[?&]");
            for(int i = 0; i < parts.length; i++)
            {
                String part = parts[i];
                if(part.length() > 0)
                {
                    if(i != parts.length - 1)
                        builder.append(part).append(';');
                    else
                        builder.append(part);
                }
            }
            return new ParseResult(builder.toString(), "");
        }
        return null;
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        if(value == null)
            return null;

        StringBuilder builder = new StringBuilder();
        // "a=1;b=2" is written as "&a=1&b=2": every part, the first included, gets a leading '&'.
        String[] parts = String.valueOf(value).split(";");
        for(String part : parts)
            builder.append("&").append(part);
        return builder.toString();
    }
}
