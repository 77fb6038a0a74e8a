package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

/**
 * Handles PostgreSQL URLs. Only the host is parsed; no other-parameters parser is registered.
 */
public class JDBCUrlHandler extends AbstractJDBCURLHandler {

	public JDBCUrlHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty( Host, new FirstUrlPropertyParser( getUrlStart(), ':', ';', '?' ))
		);
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:postgresql://";
	}
}
