package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.HostParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

public class HSQLClientServerHTTPURLHandler extends AbstractJDBCURLHandler {

	public HSQLClientServerHTTPURLHandler() {
		Property[] propertys = {
			new URL_SSLStartProperty( SSL, new FirstUrlPropertyParser( getUrlStart(), '/')), // jdbc:hsqldb:http://
			new UrlProperty( Host, new HostParser( "//", ':', '/', ';')),
			new UrlProperty( Port, new PortParser( ":", '/', ';')),
			new UrlProperty( Database, new DatabaseParser( "/", ';')),
			new UrlProperty( OtherParams, new OtherParamParser())
		};
		setDBDependendPropertiesToParse( propertys);
		// The GUI shows the same properties in the order Host, Port, Database, SSL, OtherParams.
		// The indexes point into the array above, so they must follow any change to its order.
		setPropertiesOrderForGUI( propertys[ 1], propertys[ 2], propertys[ 3], propertys[ 0], propertys[ 4]);
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:hsqldb:";
	}

	@Override
	public void fillDefaultValues( Map<DatabaseConfigKey, Object> jOrderedMap) {
		jOrderedMap.put( SSL, false);
	}
}
