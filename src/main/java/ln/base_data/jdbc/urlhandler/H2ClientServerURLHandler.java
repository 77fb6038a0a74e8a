/*
 * Builds and parses H2 TCP-server JDBC URLs from host, port, database and extra-parameter
 * properties, which are parsed and written in the listed order.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

public class H2ClientServerURLHandler extends AbstractJDBCURLHandler {
	
	public H2ClientServerURLHandler() {
		setDBDependendPropertiesToParse(
            new UrlProperty(DatabaseConfigKey.Host, new FirstUrlPropertyParser(getUrlStart(), ':', '/', ';')),
            new UrlProperty(DatabaseConfigKey.Port, new PortParser(":", '/', ';')),
            new UrlProperty(DatabaseConfigKey.Database, new DatabaseParser("/", ';')),
            new UrlProperty(DatabaseConfigKey.OtherParams, new OtherParamParser())
		);		
	}
	
	/**
	 * The file-based H2 prefix is a prefix of this one, so that handler's canHandleUrl also
	 * accepts these URLs.
	 */
	@Override
	protected String getUrlStart() {
		return "jdbc:h2:tcp://";
	}

    /**
     * New configs default to scheme PUBLIC; the empty base hook is still called first.
     */
    @Override
    public void fillDefaultValues(Map<DatabaseConfigKey, Object> configMap) {
        super.fillDefaultValues(configMap);

        configMap.put(DatabaseConfigKey.Scheme, "PUBLIC");
    }

}
