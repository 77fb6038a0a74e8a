/*
 * Turns the scheme piece at the head of a URL into a Boolean SSL flag and turns the flag back into
 * that piece.
 */
package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.jdbc.urlhandler.parser.ParseResult;
import ln.base_data.jdbc.urlhandler.parser.PropertyParser;
import ln.base_util.EqualsAndHashCodeUtil;

public class URL_SSLStartProperty extends UrlProperty
{
    private static final String HTTPS_PREFIX = "https:";
    private static final String HTTP_PREFIX = "http:";

    public URL_SSLStartProperty(final JDBCDatabase.DatabaseConfigKey key, final PropertyParser parser)
    {
        super(key, parser);
    }

    @Override
    public String parsePropertyToString(final Object value)
    {
        // Any value other than Boolean.TRUE, including false or null, is written as "http:".
        return EqualsAndHashCodeUtil.equals(Boolean.TRUE, value) ? HTTPS_PREFIX : HTTP_PREFIX;
    }

    @Override
    public ParseResult parsePropertyFromString(final String url)
    {
        // With the parser that XMLADataProviderURLHandler supplies, which ends at '/', the piece
        // read is the scheme, such as "https:", and the rest starts with "//".
        ParseResult result = super.parsePropertyFromString(url);
        String resultProperty = (String)result.getResultProperty();
        // Only an exact "https:" yields true; any other scheme text yields false.
        return new ParseResult(EqualsAndHashCodeUtil.equals(resultProperty, HTTPS_PREFIX), result.getUrlToParse());
    }
}
