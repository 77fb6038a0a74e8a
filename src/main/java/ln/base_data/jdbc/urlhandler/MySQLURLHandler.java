package ln.base_data.jdbc.urlhandler;

import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.DatabaseParser;
import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.KeyValueParser;
import ln.base_data.jdbc.urlhandler.parser.MySQLOtherParamParser;
import ln.base_data.jdbc.urlhandler.parser.PortParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

public class MySQLURLHandler extends AbstractJDBCURLHandler {

	public MySQLURLHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty( Host, new FirstUrlPropertyParser( getUrlStart(), ':', '/', '?')),
			new UrlProperty( Port, new PortParser( ":", '/', '?')),
			new UrlProperty( Database, new DatabaseParser( "/", '?')),
			new UrlProperty( UseUnicode, new KeyValueParser( "?", UseUnicode, "=", '&')),
			new UrlProperty( CharacterEncoding, new KeyValueParser( "&", CharacterEncoding, "=", '&')),
			new UrlProperty( OtherParams, new MySQLOtherParamParser())
		);
	}

	@Override
	public String buildUrlString( Map<DatabaseConfigKey, Object> configMap) {
		// the first parameter follows a '?', every further one an '&'
		String url = super.buildUrlString( configMap);
		return url.indexOf( '?') < 0 ? url.replaceFirst( "&", "?") : url;
	}

	@Override
	public void fillDefaultValues( Map<DatabaseConfigKey, Object> jOrderedMap) {
		super.fillDefaultValues( jOrderedMap);
		// This comes after super, so UseUnicode is true even if the inherited defaults set it
		// differently.
		jOrderedMap.put( UseUnicode, true);
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:mysql://";
	}
}
