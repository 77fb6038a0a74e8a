/*
 * Handles Oracle thin URLs that start with jdbc:oracle:thin:@, in both shapes noted beside the
 * parsers. After host and port comes either a SystemID after ':' or a database after '/'. The port
 * parser stops at ':' as well as '/' and ';', so either shape can follow it. Defaults add the
 * SystemID orcl.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.OracleSystemIdParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

public class OracleURLHandler extends AbstractJDBCURLHandler {

	public OracleURLHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty( Host, new FirstUrlPropertyParser( getUrlStart(), ':', '/', ';')), 	//	jdbc:oracle:thin:@Host:Port:SystemID
			new UrlProperty( Port, new PortParser( ":", ':', '/', ';')),							//	jdbc:oracle:thin:@Host:Port/Database
			new UrlProperty( SystemID, new OracleSystemIdParser()),
			new UrlProperty( Database, new DatabaseParser( "/", ';')),
			new UrlProperty( OtherParams, new OtherParamParser())
		);
	}

	@Override
	public void fillDefaultValues( Map<DatabaseConfigKey, Object> jOrderedMap) {
		super.fillDefaultValues( jOrderedMap);
		// This comes after super, so orcl replaces any inherited SystemID.
		jOrderedMap.put( SystemID, "orcl");
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:oracle:thin:@";
	}
}
