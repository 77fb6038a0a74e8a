package ln.base_data.connection;

import java.util.LinkedHashMap;
import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;

import org.jetbrains.annotations.Nullable;

final class DatabaseConnectionParams {
	final Name databaseName;
	final Name serverName;
	final Name userName;
	final Password password;
	final Text url;
	final Name driverName;

	DatabaseConnectionParams(@Nullable Name databaseName, @Nullable Text url, @Nullable Name serverName,
							 @Nullable Name userName, @Nullable Password password, @Nullable Name driverName, @Nullable Map<String, Object> additionalURLParams) {
		this.driverName = driverName == null ? Name.NIL : driverName;
		this.databaseName = databaseName == null ? Name.NIL : databaseName;
		this.serverName = serverName == null ? Name.NIL : serverName;
		this.userName = userName == null ? Name.NIL : userName;
		this.password = password == null ? Password.NIL : password;
		Text urlของฉัน = createUrl(url, additionalURLParams);
		this.url = urlของฉัน == null ? Text.NIL : urlของฉัน;
	}

	DatabaseConnectionParams(@Nullable Name databaseName, @Nullable Text url, @Nullable Name serverName,
							 @Nullable Name userName, @Nullable Password password, @Nullable Map<String, Object> additionalURLParams) {
		this(databaseName, url, serverName, userName, password, null, additionalURLParams);
	}

	private Text createUrl(@Nullable Text url, @Nullable  Map<String, Object> additionalURLParams){
		if(url == null || url.isNIL()){
			if(additionalURLParams != null) {
				if (additionalURLParams.isEmpty()) {
					return url;
				} else if (!additionalURLParams.containsKey("JDBCDatabaseType")) {
					throw new IllegalArgumentException("To be able to interpret the additionalURLParams, the key 'JDBCDatabaseType' must be present.");
				} else {
					JDBCDatabase dbType = JDBCDatabase.valueOf(additionalURLParams.remove("JDBCDatabaseType").toString());
					if (dbType == JDBCDatabase.Other) {
						var paramURL = additionalURLParams.get(JDBCDatabase.DatabaseConfigKey.Url.name());
						if(paramURL == null)
							throw new IllegalArgumentException("For JDBCDatabase.Other, the key '"+JDBCDatabase.DatabaseConfigKey.Url.name()+"' must be present in additionalURLParams.");
						return Text.valueOf(paramURL.toString());
					} else {
						var params = new LinkedHashMap<JDBCDatabase.DatabaseConfigKey, Object>();
						additionalURLParams.forEach((k, v) -> params.put(JDBCDatabase.DatabaseConfigKey.valueOf(k), v));
						return Text.valueOf(dbType.buildUrlString(params));
					}
				}
			}
		}
		return url;
	}
}
