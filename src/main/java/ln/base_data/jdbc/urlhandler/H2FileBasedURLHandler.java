/*
 * Handles file-based H2 JDBC URLs: a database-file property read after the prefix with ';' as
 * delimiter, followed by extra parameters.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;

public class H2FileBasedURLHandler extends AbstractJDBCURLHandler {

	public H2FileBasedURLHandler() {
		setDBDependendPropertiesToParse(
            new UrlProperty(DatabaseConfigKey.DatabaseFile, new FirstUrlPropertyParser(getUrlStart(), ';')),
			new UrlProperty(DatabaseConfigKey.OtherParams, new OtherParamParser())
		);		
	}
	
	/**
	 * The other H2 prefixes both start with this one, so canHandleUrl alone also accepts in-memory
	 * and TCP URLs.
	 */
	@Override
	protected String getUrlStart() {
		return "jdbc:h2:";
	}

    @Override
    public void fillDefaultValues(Map<DatabaseConfigKey, Object> configMap) {
        super.fillDefaultValues(configMap);

        configMap.put(DatabaseConfigKey.Scheme, "PUBLIC");
    }

}
