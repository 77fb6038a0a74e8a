package ln.base_data.connection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.ComplexData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.Int32;
import ln.base_data.num.URIPort;
import ln.base_data.other.Bool;
import ln.base_data.other.Symbol;
import ln.base_data.text.ID;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_data.text.URIHost;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Data type representing the configuration of a LucaNet connection combined of the LucaNet
 * server host and port, the database and the connection credentials.
 */
public final class LucaNetConnectionConfig extends AbstractConnectionConfig<LucaNetConnectionConfig>
        implements ComplexData<LucaNetConnectionConfig> {

    private static final long serialVersionUID = -8267319831910234822L;

    /** The constant instance representing nil (aka N/A => not available). */
    public static final LucaNetConnectionConfig NIL = new LucaNetConnectionConfig();

    /** The singleton instance representing the type of {@link LucaNetConnectionConfig}. */
    public static final Type TYPE = new Type();

    /**
     * @return A new instance of this data type with the given content. The timeout is only
     * checked by an assertion.
     */
    public static LucaNetConnectionConfig valueOf(@NotNull URIHost host, @NotNull URIPort port, @NotNull ID database,
                                                  boolean ssl, int timeout, @NotNull Name user, @NotNull Password password) {
        // Skips validation: the timeout is only asserted, so with assertions disabled a value
        // outside 0..500 is stored as given.
        return new LucaNetConnectionConfig(host, port, database, ssl, timeout, user, password);
    }

    /**
     * @return A new validated instance of this data type with the given content.
     * @throws InvalidDataException if the timeout is not between 0 and 500
     */
    public static LucaNetConnectionConfig tryValueOf(@NotNull URIHost host, @NotNull URIPort port,
                                                     @NotNull ID database, boolean ssl, int timeout,
                                                     @NotNull Name user, @NotNull Password password)
            throws InvalidDataException {
        // VALIDATE makes the constructor check the timeout range and throw on failure.
        return new LucaNetConnectionConfig(host, port, database, ssl, timeout, user, password, VALIDATE);
    }

    /** Factory method for Jackson. */
    @JsonCreator
    private static LucaNetConnectionConfig fromJson(@JsonProperty("host") URIHost host,
                                                    @JsonProperty("port") URIPort port,
                                                    @JsonProperty("database") ID database,
                                                    @JsonProperty("ssl") boolean ssl,
                                                    @JsonProperty("timeout") int timeout,
                                                    @JsonProperty("user") Name user,
                                                    @JsonProperty("password") Password password) {
        // Only a missing host yields NIL, whatever the other properties hold. Other missing
        // objects become their NIL values, and missing ssl/timeout arrive as Jackson's primitive
        // defaults false/0. A timeout outside 0..500 is rethrown unchecked, so this factory
        // declares no checked exception.
        try {
            return (host == null) ? NIL
                    : tryValueOf(host, (port == null) ? URIPort.NIL : port,
                    (database == null) ? ID.NIL : database, ssl, timeout,
                    (user == null) ? Name.NIL : user, (password == null) ? Password.NIL : password);
        } catch (InvalidDataException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The server host. */
    @JsonProperty("host")
    private final URIHost host;

    /** The server port. */
    @JsonProperty("port")
    private final URIPort port;

    /** The database ID. */
    @JsonProperty("database")
    private final ID database;

    /** Setting whether the server connection is encrypted based on TLS/SSL. */
    @JsonProperty("ssl")
    private final boolean ssl;

    /** The connection timeout. */
    @JsonProperty("timeout")
    private final int timeout;

    /** The user name/ID for authentication. */
    @JsonProperty("user")
    private final Name user;

    /** The user password for authentication. */
    @JsonProperty("password")
    private final Password password;

    /** Constructor for the NIL instance. */
    private LucaNetConnectionConfig() {
        // NIL_INSTANCE marks this as the shared NIL; every field is set to its own NIL or default
        // so the NIL-aware methods never meet null.
        super(NIL_INSTANCE);
        host = URIHost.NIL;
        port = URIPort.NIL;
        database = ID.NIL;
        ssl = false;
        timeout = 0;
        user = Name.NIL;
        password = Password.NIL;
    }

    /** Constructor without validation. */
    private LucaNetConnectionConfig(URIHost host, URIPort port, ID database, boolean ssl,
                                    int timeout, Name user, Password password) {
        // Unlike the validating constructor, this one passes no strategy to super.
        assert (isValidTimeout(timeout));
        this.host = host;
        this.port = port;
        this.database = database;
        this.ssl = ssl;
        this.timeout = timeout;
        this.user = user;
        this.password = password;
    }

    /** Constructor for the regular (not NIL) instances with validation. */
    private LucaNetConnectionConfig(URIHost host, URIPort port, ID database, boolean ssl,
                                    int timeout, Name user, Password password,
                                    AbstractData.ValidationStrategy strategy)
            throws InvalidDataException {
        super(strategy);
        // Both bounds are inclusive: 0 and 500 pass, -1 and 501 throw.
        if (!isValidTimeout(timeout)) {
            throw InvalidDataException.illegalArguments("Timeout must be between 0 and 500: " + timeout);
        }
        this.host = host;
        this.port = port;
        this.database = database;
        this.ssl = ssl;
        this.timeout = timeout;
        this.user = user;
        this.password = password;
    }

    /** Checks whether the given timeout value is between 0 and 500. */
    private static boolean isValidTimeout(int timeout) {
        return timeout >= 0 && timeout <= 500;
    }

    @Override
    public DataType<LucaNetConnectionConfig> getDataType() {
        return TYPE;
    }

    /** @return The server host. */
    public URIHost getHost() {
        return host;
    }

    /** @return The server port. */
    public URIPort getPort() {
        return port;
    }

    /** @return The database ID. */
    public ID getDatabase() {
        return database;
    }

    /**
     * @return Whether the server connection is encrypted based on TLS/SSL.
     */
    @JsonIgnore
    public boolean isSSL() {
        // The JSON "ssl" property is carried by the annotated field; this getter is kept out of
        // Jackson.
        return ssl;
    }

    /**
     * @return The timeout.
     */
    public int getTimeout() {
        return timeout;
    }

    /** @return The user name/ID for authentication. */
    public Name getUser() {
        return user;
    }

    /** @return The user password for authentication. */
    public Password getPassword() {
        return password;
    }

    @Override
    public boolean isValidConfiguration() {
        // require host and database as well as user and password
        boolean hostDatabase = !host.isNIL() && !database.isNIL();
        boolean userPassword = !user.isNIL() && !password.isNIL();
        return hostDatabase && userPassword;
    }

    @Override
    protected Text formatNotNIL(DataFormatContext context) {
        // Same token order as encodeNotNIL, but each value is locale-formatted through the
        // context. The result is display text, not input for decodeNotNIL.
        String str = TokenEncodings.encodeTokens(new String[]{
                host.format(context).stringValue(), port.format(context).stringValue(),
                database.format(context).stringValue(), Bool.valueOf(ssl).format(context).stringValue(),
                Int32.valueOf(timeout).format(context).stringValue(), user.format(context).stringValue(),
                password.format(context).stringValue()
        });
        return Text.valueOf(str);
    }

    @Override
    protected boolean equalsNotNIL(LucaNetConnectionConfig config) {
        // All seven fields take part; hashCodeNotNIL uses the same set, keeping equal instances at
        // equal hashes.
        return host.equals(config.host) && port.equals(config.port) && database.equals(config.database)
                && ssl == config.ssl && user.equals(config.user) && password.equals(config.password)
                && timeout == config.timeout;
    }

    @Override
    protected int hashCodeNotNIL() {
        // Standard 31-multiplier chain over the same fields equalsNotNIL compares. A field added
        // to one must be added to the other.
        int result;
        result = host.hashCode();
        result = 31 * result + port.hashCode();
        result = 31 * result + database.hashCode();
        result = 31 * result + EqualsAndHashCodeUtil.toHashCode(ssl);
        result = 31 * result + user.hashCode();
        result = 31 * result + password.hashCode();
        result = 31 * result + timeout;
        return result;
    }

    @Override
    protected String toStringNotNIL() {
        // The password goes through hiddenStringValue instead of encode, so this output differs
        // from encodeNotNIL and must not be fed to decodeNotNIL.
        return TokenEncodings.encodeTokens(new String[]{
                host.encode(), port.encode(), database.encode(), Bool.valueOf(ssl).encode(),
                Int32.valueOf(timeout).encode(), user.encode(), password.hiddenStringValue()
        });
    }

    /** Singleton class representing the data type {@link LucaNetConnectionConfig}. */
    public static final class Type extends AbstractDataType<LucaNetConnectionConfig> {

        private Type() {
            super(304, LucaNetConnectionConfig.NIL, ParameterCategory.CONNECTION);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Verbindungsinformation (LucaNet-Server)");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.createCascadingSymbol(Symbol.FORM_BRAMBLE, Symbol.LOGO_LUCANET_16_SMALL);
        }

        @Override
        protected String encodeNotNIL(LucaNetConnectionConfig d) {
            // Token positions 0..6 are read back by index in decodeNotNIL; reordering here breaks
            // strings already stored.
            return TokenEncodings.encodeTokens(new String[]{
                    d.host.encode(), d.port.encode(), d.database.encode(), Bool.valueOf(d.ssl).encode(),
                    Int32.valueOf(d.timeout).encode(), d.user.encode(), d.password.encode()
            });
        }

        @Override
        protected LucaNetConnectionConfig decodeNotNIL(String str) throws DecodingException, InvalidDataException {
            // decode tokens
            String[] s = TokenEncodings.decodeTokens(str, 7);

            // decode fields
            URIHost host = URIHost.TYPE.decode(s[0]);
            URIPort port = URIPort.TYPE.decode(s[1]);
            // Only the database token is trimmed, so surrounding whitespace is dropped there and
            // kept in every other token.
            ID database = ID.TYPE.decode(s[2].trim());
            boolean ssl = Bool.TYPE.decode(s[3]).booleanValue();
            int timeout = Int32.TYPE.decode(s[4]).intValue();
            Name user = Name.TYPE.decode(s[5]);
            Password password = Password.TYPE.decode(s[6]);

            // construct instance
            return LucaNetConnectionConfig.tryValueOf(host, port, database, ssl, timeout, user, password);
        }
    }

}
