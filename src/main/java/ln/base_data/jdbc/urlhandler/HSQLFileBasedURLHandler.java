/*
 * Handles HSQLDB file URLs that start with jdbc:hsqldb:file:. The text after the start, up to ';',
 * goes to DatabaseDirectory and the rest goes to the other-parameters parser. Defaults also give
 * the schema PUBLIC.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

public class HSQLFileBasedURLHandler extends AbstractJDBCURLHandler {

	public HSQLFileBasedURLHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty( DatabaseDirectory, new FirstUrlPropertyParser( getUrlStart(), ';')),
			new UrlProperty( OtherParams, new OtherParamParser())
		);
	}

	@Override
	public void fillDefaultValues( Map<DatabaseConfigKey, Object> jOrderedMap) {
		super.fillDefaultValues( jOrderedMap);
		// This runs after the inherited defaults, so PUBLIC replaces any Scheme value that super
		// already put into the map.
		jOrderedMap.put( Scheme, "PUBLIC");
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:hsqldb:file:";
	}
}
