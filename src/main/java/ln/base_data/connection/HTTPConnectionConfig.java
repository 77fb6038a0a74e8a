/*
 * Connection config for an HTTP endpoint: URI, user, password and a timeout in seconds. Type
 * encodes the four parts as tokens under decoder ID 309. It also registers an extra decoder with
 * ID 308 that reads three-token strings and fills in a fixed timeout. JSON goes through the field
 * annotations on output and through valueOfOrNil on input. valueOfOrNil replaces missing parts
 * with their NIL values, so the fields are not left null by that route.
 */
package ln.base_data.connection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.decode.DataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.Int32;
import ln.base_data.other.Symbol;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

public final class HTTPConnectionConfig
	extends AbstractConnectionConfig<HTTPConnectionConfig>
{
	private static final long serialVersionUID = 5464760852831940673L;
	
	/**
	 * Must stay above TYPE, since the Type constructor passes NIL to its superclass during static
	 * initialization.
	 */
	public static final HTTPConnectionConfig/*[1..1]*/ NIL = new HTTPConnectionConfig();
	
	public static final Type TYPE = new Type();

	
	private HTTPConnectionConfig()
	{
		super( NIL_INSTANCE );
		uri              = VarChar.NIL;
		user             = Name.NIL;
		password         = Password.NIL;
		timeoutInSeconds = Int32.NIL;
	}

	public static HTTPConnectionConfig/*[0..1]*/ valueOf( final VarChar/*[1..1]*/ uri,
	                                                      final Name/*[1..1]*/ user,
	                                                      final Password/*[1..1]*/ password,
	                                                      final Int32/*[1..1]*/ timeoutInSeconds )
	{
		// Always builds a new instance. Unlike the Excel and file-system factories, it applies no
		// NIL check, so all-NIL parts still give a distinct object.
		return new HTTPConnectionConfig( uri, user, password, timeoutInSeconds );
	}

	private HTTPConnectionConfig( final VarChar/*[1..1]*/ uri,
	                              final Name/*[1..1]*/ user,
	                              final Password/*[1..1]*/ password,
	                              final Int32/*[1..1]*/ timeoutInSeconds )
	{
		this.uri              = uri;
		this.user             = user;
		this.password         = password;
		this.timeoutInSeconds = timeoutInSeconds;
	}

	
	@JsonCreator private static HTTPConnectionConfig valueOfOrNil( @JsonProperty("uri") final VarChar uri,   // Komponenten (bei NIL) können null sein!
	                                                               @JsonProperty("user") final Name user,
	                                                               @JsonProperty("password") final Password password,
	                                                               @JsonProperty("timeoutInSeconds") final Int32 timeoutInSeconds )
	{
		// A missing URI means the whole config is absent, so NIL is returned. Otherwise a missing
		// user, password or timeout becomes its type's NIL. Example: only "uri" present gives a
		// config with user Name.NIL, password Password.NIL and timeout Int32.NIL.
		return ( uri == null
			? NIL
			: valueOf( uri, user == null ? Name.NIL : user, password == null ? Password.NIL : password, timeoutInSeconds == null ? Int32.NIL : timeoutInSeconds )
		);
	}
	

	@JsonProperty("uri")              private final VarChar/*[1..1]*/  uri;
	@JsonProperty("user")             private final Name/*[1..1]*/     user;
	@JsonProperty("password")         private final Password/*[1..1]*/ password;
	@JsonProperty("timeoutInSeconds") private final Int32/*[1..1]*/    timeoutInSeconds;
	
	
	public VarChar/*[1..1]*/ getUri()
	{
		return uri;
	}

	public Name/*[1..1]*/ getUser()
	{
		return user;
	}

	public Password/*[1..1]*/ getPassword()
	{
		return password;
	}

	public Int32/*[1..1]*/ getTimeoutInSeconds()
	{
		return timeoutInSeconds;
	}
	
	
	// impl TypedData
	@Override public DataType<HTTPConnectionConfig> getDataType() { return TYPE; }

	
	// impl AbstractData
	@Override
	protected boolean equalsNotNIL( final HTTPConnectionConfig config )
	{
		return uri             .equals( config.uri              ) &&
		       user            .equals( config.user             ) &&
		       password        .equals( config.password         ) &&
		       timeoutInSeconds.equals( config.timeoutInSeconds );
	}

	// impl AbstractData
	@Override
	protected int hashCodeNotNIL()
	{
		// Combines all four fields with the 31-multiplier scheme. It starts at 31 plus the URI
		// hash, then each later field multiplies the running value by 31 and adds its hash; a null
		// field adds 0.
		int result = 31 + ( uri != null ? uri.hashCode() : 0 );
		result = 31 * result + ( user != null ? user.hashCode() : 0 );
		result = 31 * result + ( password != null ? password.hashCode() : 0 );
		result = 31 * result + ( timeoutInSeconds != null ? timeoutInSeconds.hashCode() : 0 );
		return result;
	}

	// impl AbstractData
	@Override
	protected Text formatNotNIL( final DataFormatContext context )
	{
		// Formats all four fields, the password included, and joins them as tokens in the
		// encoding's order.
		return Text.valueOf( TokenEncodings.encodeTokens(
			uri             .format( context ).stringValue(),
			user            .format( context ).stringValue(),
			password        .format( context ).stringValue(),
			timeoutInSeconds.format( context ).stringValue()
		) );
	}
	
	// impl AbstractData
	@Override
	protected String toStringNotNIL()
	{
		// Matches the Type encoding except that the password token uses hiddenStringValue().
		return TokenEncodings.encodeTokens(
			uri             .encode(),
			user            .encode(),
			password        .hiddenStringValue(),
			timeoutInSeconds.encode()
		);
	
	}

	
	
	public static final class Type extends AbstractDataType<HTTPConnectionConfig>
	{
		private Type()
		{
			super( 309, NIL, ParameterCategory.CONNECTION );
			// legacy format (decoder 308): three tokens, timeout defaults to 30 seconds
			addAdditionalDataDecoder(
				new DataDecoder<HTTPConnectionConfig>()
				{
					// Decoder ID 308 differs from the type's own ID 309, so strings tagged 308 are
					// handled by this decoder instead of decodeNotNIL.
					public int getDecoderID() { return 308; }
					public HTTPConnectionConfig decode( @NotNull final String s ) throws DecodingException
					{
						// An empty legacy string stands for the whole config being NIL.
						if ( s.isEmpty() )
						{
							return NIL;
						}
						// Legacy tokens are, in order, URI, user and password.
						final String[] ss = TokenEncodings.decodeTokens( s, 3 );
						return valueOf( VarChar.TYPE.decode( ss[0] ), Name.TYPE.decode( ss[1] ), Password.TYPE.decode( ss[2] ), Int32.valueOf( 30 ) );
					}
				}
			);
		}
		
		// impl
		@Override public UIName getUIName() { return UIName.DE( "Verbindungsinformation (HTTP)" ); }

		// impl
		@Override public Symbol getSymbol() { return Symbol.FORM_GREEN; }

		// impl
		@Override protected String encodeNotNIL( final HTTPConnectionConfig config )
		{
			// Four tokens in the order URI, user, password, timeout, which decodeNotNIL reads back
			// by position. The timeout is read from the field directly; it is the same value
			// getTimeoutInSeconds returns.
			return TokenEncodings.encodeTokens(
				config.getUri             ().encode(),
				config.getUser            ().encode(),
				config.getPassword        ().encode(),
				config.timeoutInSeconds   .encode()
			);
		}

		
		// impl
		@Override protected HTTPConnectionConfig decodeNotNIL( final String s ) throws DecodingException, InvalidDataException
		{
			// Requires exactly four tokens. Each is decoded by its part's type, and the parts are
			// combined through valueOf.
			final String[] ss = TokenEncodings.decodeTokens( s, 4 );
			return valueOf( VarChar.TYPE.decode( ss[0] ), Name.TYPE.decode( ss[1] ), Password.TYPE.decode( ss[2] ), Int32.TYPE.decode( ss[3] ) );
		}
	}

}
