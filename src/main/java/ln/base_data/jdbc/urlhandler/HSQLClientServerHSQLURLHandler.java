package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

public class HSQLClientServerHSQLURLHandler extends AbstractJDBCURLHandler {

	public HSQLClientServerHSQLURLHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty( Host, new FirstUrlPropertyParser( getUrlStart(), ':', '/', ';')),
			new UrlProperty( Port, new PortParser( ":", '/', ';')),
			new UrlProperty( Database, new DatabaseParser( "/", ';')),
			new UrlProperty( OtherParams, new OtherParamParser())
		);
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:hsqldb:hsql://";
	}
}
