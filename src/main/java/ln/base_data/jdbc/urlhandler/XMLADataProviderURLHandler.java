/*
 * Describes a URL made of a fixed start, a scheme, "//host", ":port", "/path" and then ';'
 * settings. The properties are parsed in array order and handed on in a separate order for
 * display.
 */
package ln.base_data.jdbc.urlhandler;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.HostParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;
import ln.base_data.jdbc.urlhandler.parser.URLParser;

public class XMLADataProviderURLHandler extends AbstractJDBCURLHandler
{
    public XMLADataProviderURLHandler()
    {
        super();

        // Trace of the tail after the start: "https:" sets SSL to true and leaves
        // "//srv:8080/path;rest". From that, host reads "srv", port reads "8080" and XMLAURL reads
        // "path", which leaves ";rest" for Timeout and OtherParams. The Timeout parser gets the
        // same arguments the one-argument KeyValueParser constructor uses.
        final Property[] propertys = {
                new URL_SSLStartProperty(SSL, new FirstUrlPropertyParser(getUrlStart(), '/')),
                new UrlProperty(Host, new HostParser("//", ':', '/', ';')),
                new UrlProperty(Port, new PortParser(":", '/', ';')),
                new UrlProperty(XMLAURL, new URLParser()),
                new UrlProperty(Timeout, new KeyValueParser(";", Timeout, "=", ';')),
                new UrlProperty(OtherParams, new OtherParamParser())};

        setDBDependendPropertiesToParse(propertys);
        // The indices give the order Host, Port, SSL, Timeout, XMLAURL, OtherParams. The array
        // itself keeps URL order, which parsing needs.
        setPropertiesOrderForGUI(propertys[1], propertys[2], propertys[0], propertys[4], propertys[3], propertys[5]);
    }

    @Override
    protected String getUrlStart()
    {
        return "jdbc:lucanet:xmla:";
    }

    @Override
    public void fillDefaultValues(final Map<JDBCDatabase.DatabaseConfigKey, Object> resultMap)
    {
        // SSL defaults to false, which URL_SSLStartProperty writes as "http:".
        resultMap.put(SSL, false);
    }
}
