/*
 * Base property bound to one DatabaseConfigKey. By default it parses nothing from a URL (a null
 * result), renders nothing for a value (a null string) and is visible. A subclass must override
 * the parse and render methods for the key to take part in a URL.
 */
package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.ParseResult;

import org.jetbrains.annotations.Nullable;

public class Property {

	private final DatabaseConfigKey configKey;

	public Property( DatabaseConfigKey pConfigKey) {
		configKey = pConfigKey;
	}

	public DatabaseConfigKey getConfigKey() {
		return configKey;
	}

	@Nullable public ParseResult parsePropertyFromString( String pURL) {
		return null;
	}

	public String parsePropertyToString( Object pValue) {
		return null;
	}

	public boolean isVisible() {
		return true;
	}
}
