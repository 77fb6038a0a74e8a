/*
 * Handles URLs that start with jdbc:lucanet:server:. It reads the protocol part up to '/' into
 * SSL, then the host, the port, a key=value entry stored under Database, a Timeout entry after
 * ';', and other parameters. The GUI order differs from the parse order, and defaults set only
 * SSL.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.HostParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

public class LNFOSURLHandler extends AbstractJDBCURLHandler {

	public LNFOSURLHandler() {
		Property[] properties = {
			new URL_SSLStartProperty( SSL, new FirstUrlPropertyParser( getUrlStart(), '/')),
			new UrlProperty( Host, new HostParser( "//", ':', '/', ';')),
			new UrlProperty( Port, new PortParser( ":", '/', ';')),
			new UrlProperty( Database, new KeyValueParser( "/", LNFOSDatabase, "=", ';')), // eigentlich kein Datenbankname, daher unter diesem Key gespeichert
			new UrlProperty( Timeout, new KeyValueParser( ";", Timeout, "=", ';')),
			new UrlProperty( OtherParams, new OtherParamParser())
		};
		setDBDependendPropertiesToParse( properties);
		// The GUI order is Host, Port, Database, SSL, Timeout, OtherParams. It is taken by index
		// from the array above, so the indexes must follow any change there.
		setPropertiesOrderForGUI( properties[ 1], properties[ 2], properties[ 3], properties[ 0], properties[ 4], properties[ 5]);
	}

	@Override
	public void fillDefaultValues( Map<DatabaseConfigKey, Object> jOrderedMap) {
		jOrderedMap.put( SSL, false);
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:lucanet:server:";
	}
}
