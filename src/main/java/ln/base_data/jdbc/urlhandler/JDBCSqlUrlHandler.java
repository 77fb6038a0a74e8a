package ln.base_data.jdbc.urlhandler;

import ln.base_data.jdbc.urlhandler.parser.FirstUrlPropertyParser;
import ln.base_data.jdbc.urlhandler.parser.OtherParamParser;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;

/**
 * Handles jTDS SQL Server URLs. Only the host is parsed; everything after it is kept as other
 * parameters.
 */
public class JDBCSqlUrlHandler extends AbstractJDBCURLHandler {

	public JDBCSqlUrlHandler() {
		setDBDependendPropertiesToParse(
			new UrlProperty( Host, new FirstUrlPropertyParser( getUrlStart(), ':', ';', '?' )),
			new UrlProperty( OtherParams, new OtherParamParser())
		);
	}

	@Override
	protected String getUrlStart() {
		return "jdbc:jtds:sqlserver://";
	}
}
