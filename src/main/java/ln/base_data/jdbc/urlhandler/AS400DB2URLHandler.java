/*
 * Builds and parses AS400 DB2 JDBC URLs by registering host, port, database and extra-parameter
 * properties; the base class walks them in this order, handing each the URL text the previous one
 * left over, so the order here is also the parse order.
 */
package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

/**
 * Handler for "jdbc:as400://" URLs.
 * Port is delimited by ';' and the database name is given as a key-value parameter.
 */
public class AS400DB2URLHandler extends AbstractJDBCURLHandler {

	public AS400DB2URLHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty(DatabaseConfigKey.Host,             new FirstUrlPropertyParser(getUrlStart(), ':', ';')),
			new UrlProperty(DatabaseConfigKey.Port,             new PortParser(":", ';')),
			new UrlProperty(DatabaseConfigKey.Database,         new KeyValueParser(DatabaseConfigKey.Database)),		    
			new UrlProperty(DatabaseConfigKey.OtherParams,      new OtherParamParser())
		);		
	}
	
	/**
	 * Also given to the host parser and used by canHandleUrl as the prefix to match.
	 */
	@Override
	protected String getUrlStart() {
		return "jdbc:as400://";
	}
}
