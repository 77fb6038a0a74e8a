/*
 * Handles SAP BW URLs that start with jdbc:lucanet:sapbw:. It reads the protocol part up to '/'
 * into SSL, then host and port, then Mandant and Timeout as key=value entries looked up by key. No
 * other-parameters parser is registered, so further entries are not collected. validateURL
 * requires a non-empty host, and defaults set only SSL to false.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.HostParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;
import ln.base_util.EqualsAndHashCodeUtil;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

/**
 * SAP Connector
 *
 */
public class SAPBWDataProviderURLHandler extends AbstractJDBCURLHandler {

	public SAPBWDataProviderURLHandler() {
		Property[] propertys = {
			new URL_SSLStartProperty( SSL, new FirstUrlPropertyParser( getUrlStart(), '/')),
			new UrlProperty( Host, new HostParser( "//", ':', '/', ';')),
			new UrlProperty( Port, new PortParser( ":", '/', ';')),
			new UrlProperty( Mandant, new KeyValueParser( Mandant)),
			new UrlProperty( Timeout, new KeyValueParser( DatabaseConfigKey.Timeout))
		};
		setDBDependendPropertiesToParse( propertys);
		// The GUI order is Host, Port, SSL, Mandant, Timeout, taken by index from the array above.
		setPropertiesOrderForGUI( propertys[ 1], propertys[ 2], propertys[ 0], propertys[ 3], propertys[ 4]);
	}

	@Override
	public void fillDefaultValues( Map<DatabaseConfigKey, Object> jOrderedMap) {
		// There is no super call, so SSL=false is the only default put.
		jOrderedMap.put( SSL, false);
	}

	@Override
	public void validateURL( String pURL) throws InvalidUrlException {
		Map<DatabaseConfigKey, Object> jMap = parseConfigMapFromUrl( pURL);
		// A missing and an empty Host both lead to rejection. Mandant and Timeout are not checked.
		if (jMap.get( Host) == null || EqualsAndHashCodeUtil.equals( jMap.get( Host), "")) {
			throw new InvalidUrlException( "Bitte geben Sie einen Host an!");
		}
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:lucanet:sapbw:";
	}
}
