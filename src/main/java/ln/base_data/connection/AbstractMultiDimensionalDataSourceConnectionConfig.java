/*
 * Shared base for connection configs built from a driver class name, JDBC URI, catalog, user name
 * and password. Jackson maps the fields to JSON keys and also writes a computed
 * additionalURLParams entry. Subclasses add their concrete data type. The nested Type turns a
 * config into a five-token string and back, calling the subclass factory createConfig to build the
 * result. The token order in encodeNotNIL and decodeNotNIL must stay aligned, or stored strings
 * decode into the wrong fields.
 */
package ln.base_data.connection;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import ln.base_data.AbstractDataType;
import ln.base_data.ComplexData;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMultiDimensionalDataSourceConnectionConfig< T extends AbstractMultiDimensionalDataSourceConnectionConfig >
	extends AbstractConnectionConfig<T>
	implements ComplexData<T>
{
	private static final long serialVersionUID = -7205776577999635182L;
	
	
	/**
	 * These JSON keys are the same as the JDBCConnectionConfig keys, apart from its scheme, so
	 * both kinds serialize the shared parts alike.
	 */
	@JsonProperty("driverJavaClassName") private final Name/*[1..1]*/ driverClassName;
	@JsonProperty("jdbcURI")             private final Text           jdbcUri;
	@JsonProperty("catalog")             private final Name           catalog;
	@JsonProperty("userName")            private final Name           userName;
	@JsonProperty("password")            private final Password       password;
	
	
	/**
	 * Builds the NIL variant through the NIL_INSTANCE superclass constructor. Each field holds its
	 * own type's NIL rather than null, so equals, format and encode calls on the fields never meet
	 * a null.
	 */
	AbstractMultiDimensionalDataSourceConnectionConfig()
	{
		super( NIL_INSTANCE );
		this.driverClassName = Name.NIL;
		this.jdbcUri         = Text.NIL;
		this.catalog         = Name.NIL;
		this.userName        = Name.NIL;
		this.password        = Password.NIL;
	}
	
	/**
	 * Package-private, so only subclasses in this package can create non-NIL instances. The values
	 * are stored exactly as given, with no NIL check.
	 */
	AbstractMultiDimensionalDataSourceConnectionConfig( final Name/*[1..1]*/ driverClassName,
	                                                    final Text jdbcUri,
	                                                    final Name/*[1..1]*/ catalog,
	                                                    final Name/*[1..N]*/ userName,
	                                                    final Password/*[1..N]*/ password )
	{
		super();
		this.driverClassName = driverClassName;
		this.jdbcUri         = jdbcUri;
		this.catalog         = catalog;
		this.userName        = userName;
		this.password        = password;
	}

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
	

	// impl ValidatableData
	@Override public boolean isValidConfiguration()
	{
		// A config needs a driver and a URI. Example: driver and URI set, user NIL, password set
		// gives false; the same with user set and password NIL gives true.
		if ( driverClassName.isNIL() || jdbcUri.isNIL() )
			return false;
		if ( userName.isNIL() && ( ! password.isNIL() ) )   // a password without a user is invalid
			return false;
		return true;
	}
	
	// impl AbstractData
	@Override
	protected boolean equalsNotNIL( final AbstractMultiDimensionalDataSourceConnectionConfig config )
	{
		// Compares all five fields. equalsNotNIL and hashCodeNotNIL are only reached for non-NIL
		// values, going by their names.
		return driverClassName.equals( config.driverClassName ) &&
		       jdbcUri        .equals( config.jdbcUri         ) &&
		       userName       .equals( config.userName        ) &&
		       password       .equals( config.password        ) &&
		       catalog        .equals( config.catalog         );
	}

	// impl AbstractData
	@Override
	protected int hashCodeNotNIL()
	{
		// Uses only driver and URI, which equals also compares, so equal configs hash alike.
		// Configs that differ only in catalog, user or password share a hash.
		return driverClassName.hashCode() + 31 * jdbcUri.hashCode();
	}

	// impl AbstractData
	@Override
	protected Text formatNotNIL( final DataFormatContext context )
	{
		// Each field is formatted with the caller's context and joined with TokenEncodings, in the
		// same order as the Type encoding.
		return Text.valueOf( TokenEncodings.encodeTokens(
			driverClassName.format( context ).stringValue(),
			jdbcUri        .format( context ).stringValue(),
			catalog        .format( context ).stringValue(),
			userName       .format( context ).stringValue(),
			password       .format( context ).stringValue()
		) );
	}

	// impl AbstractData
	@Override
	protected String toStringNotNIL()
	{
		// Differs from the Type encoding only in the password token, which comes from
		// hiddenStringValue() instead of encode().
		return TokenEncodings.encodeTokens(
			driverClassName.encode(),
			jdbcUri        .encode(),
			catalog        .encode(),
			userName       .encode(),
			password       .hiddenStringValue()
		);
	
	}

	
	@JsonProperty("additionalURLParams")
	@NotNull
	private Map<String, Object> getAdditionalURLParams()
	{
		// Read-only JSON property: Jackson calls this getter when serializing. The map is derived
		// from driver, URI and isAnalysisServices() rather than stored.
		return JDBCDatabase.getAdditionalURLParams( getDriverJavaClassName().stringValue(), getJdbcURI().stringValue(), isAnalysisServices() );
	}

	
	
	/**
	 * The subclass supplies its numeric ID and NIL instance. Every such type is filed under
	 * ParameterCategory.CONNECTION with the OLAP_DATAMODEL symbol.
	 */
	public static abstract class Type< T extends AbstractMultiDimensionalDataSourceConnectionConfig > extends AbstractDataType< T >
	{
	   protected Type( int id, T nil )
	   {
	      super( id, nil, ParameterCategory.CONNECTION );
	   }
	   
	   @Override public Symbol getSymbol() { return Symbol.OLAP_DATAMODEL; }
	   
	   /**
	    * Factory hook used by decodeNotNIL, letting this shared decoder return the concrete
	    * subclass.
	    */
	   protected abstract T createConfig( Name/*[1..1]*/ driverClassName,
                                         Text           jdbcUri,
                                         Name/*[1..1]*/ catalog,
                                         Name/*[1..N]*/ userName,
                                         Password/*[1..N]*/ password );
	   
	   // impl
	   @Override protected String encodeNotNIL( final T config )
	   {
			// Token order is driver, URI, catalog, user, password; decodeNotNIL reads the tokens
			// back by the same positions.
			return TokenEncodings.encodeTokens(
				config.getDriverJavaClassName().encode(),
				config.getJdbcURI            ().encode(),
				config.getCatalog            ().encode(),
				config.getUserName           ().encode(),
				config.getPassword           ().encode()
			);
	   }
	
	   // impl
	   @Override protected T decodeNotNIL( final String s ) throws DecodingException, InvalidDataException
	   {
			// Splits into exactly five tokens; ss[3] is the user name and ss[4] the password,
			// matching the encode order.
			final String[] ss = TokenEncodings.decodeTokens( s, 5 );
			return createConfig(
				Name.TYPE.decode( ss[0] ),
				Text.TYPE.decode( ss[1] ),
				Name.TYPE.decode( ss[2] ),
				Name.TYPE.decode( ss[3] ),
				Password.TYPE.decode( ss[4] )
			);
	   }
	}




}
