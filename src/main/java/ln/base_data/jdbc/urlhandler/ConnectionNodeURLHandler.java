/*
 * Handles internal connection-node links rather than database URLs; the only property is the node
 * reference after the prefix, and a static helper extracts the numeric object ID from either link
 * form.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConnectionNodeURLHandler extends AbstractJDBCURLHandler {

    public static final String URL_START = "ln:goto/LNFC\\?connection_node_oid=";
    public static final String URL_LEGACY_START = "lucanet://connection_node_oid=";

    // URL_START escaped for use in a regular expression
    private static final String escapedUrlStart = "ln:goto/LNFC\\\\\\?connection_node_oid=";
    private static final Pattern connectionNodeUrlPattern = Pattern.compile("(" + escapedUrlStart + "|" + URL_LEGACY_START + ")(\\d+)");

	public ConnectionNodeURLHandler() {
		setDBDependendPropertiesToParse(
            new UrlProperty(DatabaseConfigKey.ConnectionNode,   new FirstUrlPropertyParser(this.getUrlStart(), ':', '/', ';'))
		);
	}

    /**
     * E.g. URL_START followed by 42 returns 42, but 42x returns null because the whole string must
     * match; a digit run beyond the long range makes Long.valueOf throw NumberFormatException.
     */
    @Nullable
    public static Long getConnectionNodeObjectIDFromURLOrNull(@NotNull final String connectionNodeURL) {
        Matcher matcher = connectionNodeUrlPattern.matcher(connectionNodeURL);

        if (matcher.matches()) {
            return Long.valueOf(matcher.group(2));
        }

        return null;
    }

    /**
     * Puts the key with a null value so that it is present in the map.
     */
    @Override
    public void fillDefaultValues(Map<DatabaseConfigKey, Object> configMap) {
        configMap.put(DatabaseConfigKey.ConnectionNode, null);
    }

    /**
     * Also accepts the legacy prefix, though built URLs always start with URL_START.
     */
    @Override
    public boolean canHandleUrl(String urlString) {
        return super.canHandleUrl(urlString) ||
               urlString != null && urlString.startsWith(URL_LEGACY_START);
    }

    @Override
	protected String getUrlStart() {
		return URL_START;
	}
}
