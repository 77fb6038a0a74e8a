/*
 * Holds the settings for opening a database connection and replaces every null argument with a NIL
 * value, so no field is ever null. The URL is kept as given unless it is null or NIL. In that case
 * it is built from the additional parameter map: the entry under the database-type key selects a
 * JDBCDatabase. For Other, the map's Url entry is used word for word; for any other type, the
 * remaining entries become config keys for that type's URL builder.
 */
package ln.base_data.connection;

import java.util.LinkedHashMap;
import java.util.Map;

import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;

import org.jetbrains.annotations.Nullable;

final class DatabaseConnectionParams {
	final Name driverClassName;
	final Name catalog;
	final Name userName;
	final Password password;
	final Text url;
	final Name scheme;

	DatabaseConnectionParams(@Nullable Name driverClassName, @Nullable Text url, @Nullable Name catalog,
							 @Nullable Name userName, @Nullable Password password, @Nullable Name scheme, @Nullable Map<String, Object> additionalURLParams) {
		this.scheme = scheme == null ? Name.NIL : scheme;
		this.driverClassName = driverClassName == null ? Name.NIL : driverClassName;
		this.catalog = catalog == null ? Name.NIL : catalog;
		this.userName = userName == null ? Name.NIL : userName;
		this.password = password == null ? Password.NIL : password;
		Text createdUrl = createUrl(url, additionalURLParams);
		this.url = createdUrl == null ? Text.NIL : createdUrl;
	}

	/**
	 * Passes a null scheme, so the scheme field ends up as Name.NIL.
	 */
	DatabaseConnectionParams(@Nullable Name driverClassName, @Nullable Text url, @Nullable Name catalog,
							 @Nullable Name userName, @Nullable Password password, @Nullable Map<String, Object> additionalURLParams) {
		this(driverClassName, url, catalog, userName, password, null, additionalURLParams);
	}

	private Text createUrl(@Nullable Text url, @Nullable  Map<String, Object> additionalURLParams){
		// A non-NIL url always wins, and the map is then ignored. A null url with a null or empty
		// map returns null or NIL unchanged, which the constructor turns into Text.NIL.
		if(url == null || url.isNIL()){
			if(additionalURLParams != null) {
				if (additionalURLParams.isEmpty()) {
					return url;
				} else if (!additionalURLParams.containsKey(JDBCDatabase.JDBC_DATABASE_TYPE)) {
					throw new IllegalArgumentException("To be able to interpret the additionalURLParams, the key 'JDBCDatabaseType' must be present.");
				} else {
					// This removes the type entry from the caller's map, so the map must allow
					// removal. The entry's toString must equal a JDBCDatabase constant name for
					// valueOf to succeed.
					JDBCDatabase dbType = JDBCDatabase.valueOf(additionalURLParams.remove(JDBCDatabase.JDBC_DATABASE_TYPE).toString());
					if (dbType == JDBCDatabase.Other) {
						// For example, a map holding the type key with Other and "Url" set to
						// "jdbc:h2:mem:x" yields exactly that text, and any other entries are
						// ignored.
						var paramURL = additionalURLParams.get(JDBCDatabase.DatabaseConfigKey.Url.name());
						if(paramURL == null)
							throw new IllegalArgumentException("For JDBCDatabase.Other, the key '"+JDBCDatabase.DatabaseConfigKey.Url.name()+"' must be present in additionalURLParams.");
						return Text.valueOf(paramURL.toString());
					} else {
						// A LinkedHashMap keeps the caller's entry order for buildUrlString, and
						// every remaining key must be a DatabaseConfigKey name.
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
