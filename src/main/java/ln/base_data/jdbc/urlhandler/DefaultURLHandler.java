/*
 * Exposes only Driver and Url, as plain properties, and claims no URL by its prefix.
 */
package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;

public class DefaultURLHandler extends AbstractJDBCURLHandler {
	private final static String urlStart = "";
	
	public DefaultURLHandler() {
    	setDBDependendPropertiesToParse(
            new Property(DatabaseConfigKey.Driver),
            new Property(DatabaseConfigKey.Url)
        );
	}
	
	/**
	 * Always false regardless of the URL text, even though the empty prefix matches every string.
	 */
	@Override
	public boolean canHandleUrl(String urlString) {
		return false;
	}
	
	@Override
	protected String getUrlStart() {
		return urlStart;
	}	
}
