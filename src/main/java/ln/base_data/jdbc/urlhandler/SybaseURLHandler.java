/*
 * Describes a URL made of a fixed start, a host, a ':' port, a '/' database name and then
 * ';'-separated settings, read in the order of the list below.
 */
package ln.base_data.jdbc.urlhandler;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

public class SybaseURLHandler extends AbstractJDBCURLHandler
{

    public SybaseURLHandler()
    {
        super();
        // Example: "dbhost:5000/mydb;rest" after the start gives host "dbhost", port "5000" and
        // database "mydb". That leaves ";rest" for the Charset and remaining-parameter parsers;
        // the host stops at the first ':', '/' or ';'.
        setDBDependendPropertiesToParse(new UrlProperty(Host, new FirstUrlPropertyParser(getUrlStart(), ':', '/', ';')),
                new UrlProperty(Port, new PortParser(":", '/', ';')),
                new UrlProperty(Database, new DatabaseParser("/", ';')),
                new UrlProperty(Charset, new KeyValueParser(Charset)),
                new UrlProperty(OtherParams, new OtherParamParser()));
    }

    @Override
    protected String getUrlStart()
    {
        return "jdbc:jtds:sybase://";
    }
}
