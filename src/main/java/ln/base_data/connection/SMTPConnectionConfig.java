package ln.base_data.connection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.ComplexData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.URIPort;
import ln.base_data.other.Symbol;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_data.text.URIHost;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

/**
 * Data type representing the configuration of an SMTP connection combined of the server host and port,
 * the user name and password, and the type of encryption used for the connection.
 */
public final class SMTPConnectionConfig extends AbstractConnectionConfig<SMTPConnectionConfig>
        implements ComplexData<SMTPConnectionConfig> {
    private static final long serialVersionUID = 4084399817267882456L;

    /** The constant instance representing nil (aka N/A => not available). */
    public static final SMTPConnectionConfig NIL = new SMTPConnectionConfig();

    /** The singleton instance representing the type of {@link SMTPConnectionConfig}. */
    public static final Type TYPE = new Type();

    /**
     * @return A new instance of this data type with the given content.
     */
    public static SMTPConnectionConfig valueOf(@NotNull URIHost host, @NotNull URIPort port, @NotNull Name userName,
                                               @NotNull Password password, @NotNull EncryptionType encryptionType) {
        // No validation of any field; valid-ness is only reported later by isValidConfiguration.
        return new SMTPConnectionConfig(host, port, userName, password, encryptionType);
    }

    /** Factory method for Jackson. */
    @JsonCreator
    public static SMTPConnectionConfig create(@JsonProperty("host") URIHost host, @JsonProperty("port") URIPort port,
                                              @JsonProperty("userName") Name userName, @JsonProperty("password") Password password,
                                              @JsonProperty("encryptionType") EncryptionType encryptionType) {
        // Only a missing host yields NIL. A missing encryption type falls back to NONE rather than
        // null, because equalsNotNIL and encoding call methods on it. Unlike the other configs'
        // factories, this one is public.
        return (host == null) ? NIL : valueOf(host, (port == null) ? URIPort.NIL : port,
                (userName == null) ? Name.NIL : userName, (password == null) ? Password.NIL : password,
                (encryptionType == null) ? EncryptionType.NONE : encryptionType);
    }

    /** The server host. */
    @JsonProperty("host")
    private final URIHost host;

    /** The server port. */
    @JsonProperty("port")
    private final URIPort port;

    /** The user name/ID for authentication. */
    @JsonProperty("userName")
    private final Name userName;

    /** The user password for authentication. */
    @JsonProperty("password")
    private final Password password;

    /** Setting what type of encryption is used for the server connection. */
    @JsonProperty("encryptionType")
    private final EncryptionType encryptionType;

    /** Constructor for the NIL instance. */
    private SMTPConnectionConfig() {
        // NONE rather than null keeps encryptionType non-null in every instance, NIL included.
        super(NIL_INSTANCE);
        host = URIHost.NIL;
        port = URIPort.NIL;
        userName = Name.NIL;
        password = Password.NIL;
        encryptionType = EncryptionType.NONE;
    }

    /** Constructor. */
    private SMTPConnectionConfig(URIHost host, URIPort port, Name userName, Password password,
                                 EncryptionType encryptionType) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.encryptionType = encryptionType;
    }

    @Override
    public DataType<SMTPConnectionConfig> getDataType() {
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

    /** @return The user name/ID for authentication. */
    public Name getUserName() {
        return userName;
    }

    /** @return The user password for authentication. */
    public Password getPassword() {
        return password;
    }

    /**
     * @return The encryption type used for the server connection. Possible values:
     * <br/><b>{@link EncryptionType#NONE}</b>: No encryption.
     * <br/><b>{@link EncryptionType#STARTTLS}</b>: STARTTLS encryption.
     */
    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    @Override
    @JsonIgnore
    public boolean isValidConfiguration() {
        // The password is not required, so a config with a NIL password still counts as valid;
        // port, unlike in the LucaNet config, is required.
        return !host.isNIL() && !port.isNIL() && !userName.isNIL();
    }

    @Override
    protected boolean equalsNotNIL(SMTPConnectionConfig config) {
        return host.equals(config.host) && port.equals(config.port)
                && userName.equals(config.userName) && password.equals(config.password)
                && encryptionType.equals(config.encryptionType);
    }

    @Override
    protected int hashCodeNotNIL() {
        // Uses only host and port, a subset of what equalsNotNIL compares, so it stays consistent
        // with equals. Configs differing only in user, password or encryption share a hash.
        return host.hashCode() + 31 * port.hashCode();
    }

    @Override
    protected Text formatNotNIL(DataFormatContext context) {
        // Encryption sits in the third position, as in encodeNotNIL; the values are
        // locale-formatted for display, not for decoding.
        String str = TokenEncodings.encodeTokens(new String[]{
                host.format(context).stringValue(), port.format(context).stringValue(),
                encryptionType.name(), userName.format(context).stringValue(),
                password.format(context).stringValue()
        });
        return Text.valueOf(str);
    }

    @Override
    protected String toStringNotNIL() {
        // The password goes through hiddenStringValue instead of encode, so this output must not
        // be fed to decodeNotNIL.
        return TokenEncodings.encodeTokens(new String[]{host.encode(), port.encode(), encryptionType.name(),
                userName.encode(), password.hiddenStringValue()
        });
    }

    /** Options for encryption type used for the server connection. */
    public enum EncryptionType {
        /**
         * Constants are stored by name(), so renaming or removing one makes stored configs using
         * it undecodable.
         */
        NONE,
        STARTTLS,
    }

    /** Singleton class representing the type {@link SMTPConnectionConfig}. */
    public static final class Type extends AbstractDataType<SMTPConnectionConfig> {

        private Type() {
            super(303, SMTPConnectionConfig.NIL, ParameterCategory.CONNECTION);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("SMTP-Verbindungsinformation");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.FORM_RED;
        }

        @Override
        protected String encodeNotNIL(SMTPConnectionConfig d) {
            // The enum is written by name() at position 2, between port and user; decodeNotNIL
            // reads it back by that index.
            return TokenEncodings.encodeTokens(new String[]{
                    d.host.encode(), d.port.encode(), d.encryptionType.name(),
                    d.userName.encode(), d.password.encode()
            });
        }

        @Override
        protected SMTPConnectionConfig decodeNotNIL(String str) throws DecodingException, InvalidDataException {
            // decode tokens
            String[] s = TokenEncodings.decodeTokens(str, 5);

            // decode fields
            URIHost host = URIHost.TYPE.decode(s[0]);
            URIPort port = URIPort.TYPE.decode(s[1]);
            // Indices 3 and 4, because position 2 holds the encryption type.
            Name userName = Name.TYPE.decode(s[3]);
            Password password = Password.TYPE.decode(s[4]);

            // get enum
            EncryptionType encryptionType;
            try {
                // Enum.valueOf is exact and case-sensitive; an unknown name is turned into a
                // DecodingException for the whole string.
                encryptionType = EncryptionType.valueOf(s[2]);
            } catch (IllegalArgumentException e) {
                throw DecodingException.notDecodable(str, e);
            }

            // construct instance
            return SMTPConnectionConfig.valueOf(host, port, userName, password, encryptionType);
        }
    }

}
