/*
 * Handles embedded Derby JDBC URLs: a database directory read after the prefix with ';' as
 * delimiter, a create flag read as a key-value parameter, then any other parameters.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;

public class ApacheEmbeddedURLHandler extends AbstractJDBCURLHandler {

	public ApacheEmbeddedURLHandler() {
		setDBDependendPropertiesToParse(
                new UrlProperty(DatabaseConfigKey.DatabaseDirectory, new FirstUrlPropertyParser(getUrlStart(), ';')),
 			    new UrlProperty(DatabaseConfigKey.Create, new KeyValueParser(DatabaseConfigKey.Create)),
			    new UrlProperty(DatabaseConfigKey.OtherParams, new OtherParamParser())
		);		
	}
	
	/**
	 * A client-server Derby URL also starts with this prefix, so canHandleUrl returns true for it
	 * as well.
	 */
	@Override
	protected String getUrlStart() {
		return "jdbc:derby:";
	}

    /**
     * New configs default to scheme APP and to create set to false, stored as a Boolean.
     */
    @Override
    public void fillDefaultValues(Map<DatabaseConfigKey, Object> configMap) {
        super.fillDefaultValues(configMap);

        configMap.put(DatabaseConfigKey.Scheme, "APP");
        configMap.put(DatabaseConfigKey.Create, Boolean.FALSE);
    }

}
