/*
 * Builds and parses Derby network-client JDBC URLs from host, port, database and extra-parameter
 * properties, in that parse and write order.
 */
package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

public class ApacheClientServerURLHandler extends AbstractJDBCURLHandler {

	public ApacheClientServerURLHandler() {
		// The listed order is the order in which each property takes its part of the URL;
		// reordering would feed a parser text meant for another.
		setDBDependendPropertiesToParse(
            new UrlProperty(DatabaseConfigKey.Host, new FirstUrlPropertyParser(getUrlStart(), ':', '/', ';')),
            new UrlProperty(DatabaseConfigKey.Port, new PortParser(":", '/', ';')),
            new UrlProperty(DatabaseConfigKey.Database, new DatabaseParser("/", ';')),
            new UrlProperty(DatabaseConfigKey.OtherParams, new OtherParamParser())
		);		
	}
	
	@Override
	protected String getUrlStart() {
		return "jdbc:derby://";
	}	
}
