/*
 * Describes a connection URL made of a fixed start, a host, a ':' port and then ';'-separated
 * key=value settings. It does this by passing the base class an ordered list of properties, each
 * wrapping a parser. Every parser reads a leading piece of the URL and returns the rest, so the
 * list follows the order of the pieces in the URL. fillDefaultValues supplies values for keys that
 * a URL may leave out.
 */
package ln.base_data.jdbc.urlhandler;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

public class SAPURLHandler extends AbstractJDBCURLHandler
{
    public SAPURLHandler()
    {
        super();
        // The host parser strips the URL start and stops at ':' or ';', so "myhost:3200;..." gives
        // "myhost" and leaves ":3200;..." for the port. Each key-value parser matches only when
        // its own key heads the remainder. The SNC properties are built with visible false, so
        // isVisible reports false for them.
        setDBDependendPropertiesToParse(new UrlProperty(Host, new FirstUrlPropertyParser(getUrlStart(), ':', ';')),
                new UrlProperty(Port, new PortParser(":", ';')),
                new UrlProperty(System, new KeyValueParser(System)),
                new UrlProperty(Language, new KeyValueParser(Language)),
                new UrlProperty(Mandant, new KeyValueParser(Mandant)),
                new UrlProperty(DebugHandleContent, new KeyValueParser(DebugHandleContent)),
                new UrlProperty(TraceLevel, new KeyValueParser(TraceLevel)),
                new UrlProperty(SNC_Mode, new KeyValueParser(SNC_Mode)),
                new UrlProperty(SNC_PartnerName, new KeyValueParser(SNC_PartnerName), false),
                new UrlProperty(SNC_QOP, new KeyValueParser(SNC_QOP), false),
                new UrlProperty(SNC_Name, new KeyValueParser(SNC_Name), false),
                new UrlProperty(SNC_Library, new KeyValueParser(SNC_Library), false),
                new UrlProperty(SNC_SSO, new KeyValueParser(SNC_SSO), false),
                new UrlProperty(OtherParams, new OtherParamParser()));
    }

    @Override
    public void fillDefaultValues(final Map<JDBCDatabase.DatabaseConfigKey, Object> resultMap)
    {
        // Runs first so that the puts below replace any value the base class stored under the same
        // keys.
        super.fillDefaultValues(resultMap);
        resultMap.put(System, "00");
        resultMap.put(Language, "DE");
        resultMap.put(Mandant, "100");
        resultMap.put(DebugHandleContent, false);
        resultMap.put(SNC_Mode, false);
    }

    @Override
    protected String getUrlStart()
    {
        return "jdbc:lucanet:sap://";
    }
}
