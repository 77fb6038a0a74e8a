package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.DoubleQuoteParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

public class InformixURLHandler extends AbstractJDBCURLHandler {

	public InformixURLHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty( Host, new FirstUrlPropertyParser( getUrlStart(), ':', '/', ';')),
			new UrlProperty( Port, new PortParser( ":", '/', ':', ';')),
			new UrlProperty( Database, new DatabaseParser( "/", ':', ';')),
			new UrlProperty( InformixServer, new KeyValueParser( ":", InformixServer, "=", ';')),
			new UrlProperty( DoubleQuote, new DoubleQuoteParser()),
			new UrlProperty( OtherParams, new OtherParamParser())
		);
	}


	@Override
	public void fillDefaultValues(Map<DatabaseConfigKey, Object> jOrderedMap) {
		super.fillDefaultValues( jOrderedMap);
		// The put comes after super, so true replaces any DoubleQuote default inherited from the
		// base class.
		jOrderedMap.put(DoubleQuote, true);
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:informix-sqli://";
	}
}
