/*
 * Connection config for a JDBC database: driver class name, JDBC URI, catalog, scheme, user name
 * and password. Type stores the six parts as tokens under ID 301. JSON output also carries an
 * additionalURLParams map computed from driver and URI. valueOfOrNil takes that map back in and
 * hands all inputs to DatabaseConnectionParams, whose fields become the new config. When every
 * JSON input is null, and the map is absent or empty, the shared NIL is returned instead.
 */
package ln.base_data.connection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import ln.base_data.AbstractDataType;
import ln.base_data.ComplexData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("nls")
public final class JDBCConnectionConfig
	extends AbstractConnectionConfig<JDBCConnectionConfig>
	implements ComplexData<JDBCConnectionConfig>
{
	private static final long serialVersionUID = 8420552682532540076L;
	
	/**
	 * Created before TYPE so that the Type constructor receives a non-null NIL.
	 */
	public static final JDBCConnectionConfig/*[1..1]*/ NIL = new JDBCConnectionConfig();
	
	public static final Type TYPE = new Type();

	
	private JDBCConnectionConfig()
	{
		// Every field is set to its type's NIL instead of null, keeping the NIL instance usable
		// wherever the fields are read.
		super( NIL_INSTANCE );
		this.driverClassName = Name.NIL;
		this.jdbcUri         = Text.NIL;
		this.catalog         = Name.NIL;
		this.scheme          = Name.NIL;
		this.userName        = Name.NIL;
		this.password        = Password.NIL;
	}

	public static JDBCConnectionConfig/*[0..1]*/ valueOf( @NotNull final Name/*[1..1]*/ driverClassName,
	                                                      @NotNull final Text/*[1..1]*/ jdbcUri,
                                                          @NotNull final Name/*[1..1]*/ catalog,
                                                          @NotNull final Name/*[1..1]*/ scheme,
	                                                      @NotNull final Name/*[1..N]*/ userName,
	                                                      @NotNull final Password/*[1..N]*/ password )
	{
		// Always creates a new instance; NIL parts are kept as given and are not mapped to the
		// shared NIL.
		return new JDBCConnectionConfig( driverClassName, jdbcUri, catalog, scheme, userName, password );
	}

	private JDBCConnectionConfig( final Name/*[1..1]*/ driverClassName,
	                              final Text jdbcUri,
                                  final Name/*[1..1]*/ catalog,
                                  final Name/*[1..1]*/ scheme,
	                              final Name/*[1..N]*/ userName,
	                              final Password/*[1..N]*/ password )
	{
		this.driverClassName = driverClassName;
		this.jdbcUri         = jdbcUri;
		this.catalog         = catalog;
		this.scheme          = scheme;
		this.userName        = userName;
		this.password        = password;
	}

	
	@JsonCreator private static JDBCConnectionConfig valueOfOrNil( @JsonProperty("driverJavaClassName") final Name driverClassName,     // Komponenten (bei NIL) können null sein!
	                                                               @JsonProperty("jdbcURI") final Text  jdbcUri,
                                                                   @JsonProperty("catalog") final Name catalog,
                                                                   @JsonProperty("scheme") final Name scheme,
                                                                   @JsonProperty("userName") final Name userName,
	                                                               @JsonProperty("password") final Password  password,
	                                                               @JsonProperty("additionalURLParams") final Map<String, Object> additionalURLParams )
	{
		// Example: JSON with only an empty "additionalURLParams" object counts as all-absent and
		// yields NIL. Any single non-null part, even a NIL-valued one, proceeds to the full build.
		if ( checkIfReturningNilIsNecessary( driverClassName, jdbcUri, catalog, scheme, userName, password, additionalURLParams ) )
		{
			return NIL;
		}
		// The constructor takes the parts from DatabaseConnectionParams, not the raw JSON
		// arguments. Arguments here may be null, as the comment above notes.
		final DatabaseConnectionParams params = new DatabaseConnectionParams( driverClassName, jdbcUri, catalog, userName, password, scheme, additionalURLParams );
		return new JDBCConnectionConfig( params.driverClassName, params.url, params.catalog, params.scheme, params.userName, params.password );
	}
	

	@JsonProperty("driverJavaClassName") private final Name/*[1..1]*/ driverClassName;
	@JsonProperty("jdbcURI")             private final Text           jdbcUri;
	@JsonProperty("catalog")             private final Name/*[1..1]*/ catalog;
	/**
	 * Scheme is the extra part compared with the shared multidimensional base. It is the fourth
	 * token in the Type encoding.
	 */
	@JsonProperty("scheme")              private final Name/*[1..1]*/ scheme;
	@JsonProperty("userName")            private final Name/*[1..N]*/ userName;
	@JsonProperty("password")            private final Password/*[1..N]*/ password;

	
	// impl
	@Override public DataType<JDBCConnectionConfig> getDataType() { return TYPE; }

	
	public Name/*[1..1]*/ getDriverJavaClassName()
	{
		return driverClassName;
	}

	public Text getJdbcURI()
	{
		return jdbcUri;
	}
	
	public Name/*[1..N]*/ getUserName()
	{
		return userName;
	}

	public Password/*[0..N]*/ getPassword()
	{
		return password;
	}
	
	public Name/*[1..1]*/ getCatalog()
	{
		return catalog;
	}


	public Name/*[1..1]*/ getScheme()
	{
		return scheme;
	}

	
	// impl ValidatableData
	@Override public boolean isValidConfiguration()
	{
		// Example: driver "org.h2.Driver" and a URI set, with user NIL but a password given,
		// returns false. With both user and password NIL, it returns true.
		if ( driverClassName.isNIL() || jdbcUri.isNIL() )
			return false;
		if ( userName.isNIL() && ( ! password.isNIL() ) )   // a password without a user is invalid
			return false;
		return true;
	}
	
	// impl AbstractData
	@Override
	protected boolean equalsNotNIL( final JDBCConnectionConfig config )
	{
		// All six fields, scheme included, must match. hashCodeNotNIL draws on only two of them,
		// which keeps the two methods consistent.
		return driverClassName.equals( config.driverClassName ) &&
		       jdbcUri        .equals( config.jdbcUri         ) &&
		       userName       .equals( config.userName        ) &&
		       password       .equals( config.password        ) &&
		       catalog        .equals( config.catalog         ) &&
		       scheme         .equals( config.scheme          );		
	}

	// impl AbstractData
	@Override
	protected int hashCodeNotNIL()
	{
		// Only driver and URI feed the hash. Configs that differ only in catalog, scheme, user or
		// password collide but remain unequal.
		return driverClassName.hashCode() + 31 * jdbcUri.hashCode();
	}

	// impl AbstractData
	@Override
	protected Text formatNotNIL( final DataFormatContext context )
	{
		// Formats all six fields with the given context and joins them in encoding order, the
		// password included.
		return Text.valueOf( TokenEncodings.encodeTokens(
			driverClassName.format( context ).stringValue(),
			jdbcUri        .format( context ).stringValue(),
			catalog        .format( context ).stringValue(),
			scheme         .format( context ).stringValue(),
			userName       .format( context ).stringValue(),
			password       .format( context ).stringValue()
		) );
	}
	
	// impl AbstractData
	@Override
	protected String toStringNotNIL()
	{
		// Same token order as encodeNotNIL, but the password comes from hiddenStringValue()
		// instead of encode().
		return TokenEncodings.encodeTokens(
			driverClassName.encode(),
			jdbcUri        .encode(),
			catalog        .encode(),
			scheme         .encode(),
			userName       .encode(),
			password       .hiddenStringValue()
		);
	
	}

	
	/**
	 * Written by Jackson on serialization and read back through the "additionalURLParams"
	 * parameter of valueOfOrNil. Its value is recomputed from driver, URI and
	 * isAnalysisServices(), not stored.
	 */
	@JsonProperty("additionalURLParams")
	private Map<String, Object> getAdditionalURLParams()
	{
		return JDBCDatabase.getAdditionalURLParams( driverClassName.stringValue(), jdbcUri.stringValue(), isAnalysisServices() );
	}

	
	
	
	public static final class Type extends AbstractDataType<JDBCConnectionConfig>
	{
	   private Type()
      {
         // Type IDs among the connection configs here are 300 Excel, 301 JDBC, 307 file system and
         // 309 HTTP.
         super( 301, NIL, ParameterCategory.CONNECTION );
      }
      
      // impl
      @Override public UIName getUIName() { return UIName.DE( "Verbindungsinformation (SQL-Server)" ); }

      // impl
      @Override public Symbol getSymbol() { return Symbol.BUSINESSEVENT_FORM; }

      // impl
      @Override protected String encodeNotNIL( final JDBCConnectionConfig config )
      {
         // Six tokens: driver, URI, catalog, scheme, user, password. decodeNotNIL depends on this
         // exact order.
         return TokenEncodings.encodeTokens(
            config.driverClassName.encode(),
            config.jdbcUri        .encode(),
            config.catalog        .encode(),
            config.scheme         .encode(),
            config.userName       .encode(),
            config.password       .encode()
         );
      }

      
      // impl
      @Override protected JDBCConnectionConfig decodeNotNIL( final String s ) throws DecodingException, InvalidDataException
      {
         // Exactly six tokens are expected. Each is decoded by its part's type, and valueOf builds
         // a new instance even if every part decodes to NIL.
         final String[] ss = TokenEncodings.decodeTokens( s, 6 );
         return valueOf( Name.TYPE.decode( ss[0] ), Text.TYPE.decode( ss[1] ), Name.TYPE.decode( ss[2] ), Name.TYPE.decode( ss[3] ), Name.TYPE.decode( ss[4] ), Password.TYPE.decode( ss[5] ) );
      }
	}

}
