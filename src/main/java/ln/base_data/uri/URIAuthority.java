package ln.base_data.uri;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Comparator;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.URIPort;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_data.text.URIHost;
import ln.base_encode.DecodingException;
import ln.base_encode.URIEncodings;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the user, password, host and port of a URI. A password requires a user, and the host is
 * mandatory.
 */
public final class URIAuthority extends AbstractSortableData<URIAuthority> implements Comparable<URIAuthority> {

   private static final long serialVersionUID = -1531529339974966325L;

   /**
    * NIL must be declared before TYPE, because the Type constructor reads NIL during static
    * initialization and would otherwise receive null.
    */
   public static final URIAuthority NIL = new URIAuthority();

   public static final Type TYPE = new Type();

   @NotNull @JsonIgnore private final Name user;
   @NotNull @JsonIgnore private final Password password;
   @NotNull @JsonIgnore private final URIHost host;
   @NotNull @JsonIgnore private final URIPort port;

   public static URIAuthority valueOf(URIHost host) {
      return valueOf(Name.NIL, Password.NIL, host, URIPort.NIL);
   }

   public static URIAuthority valueOf(URIHost host, URIPort port) {
      return valueOf(Name.NIL, Password.NIL, host, port);
   }

   public static URIAuthority valueOf(Name user, Password password, URIHost host) {
      return valueOf(user, password, host, URIPort.NIL);
   }

   public static URIAuthority valueOf(Name user, Password password, URIHost host, URIPort port) {
      return new URIAuthority(user, password, host, port);
   }

   public static URIAuthority tryValueOf(Name user, Password password, URIHost host, URIPort port) throws InvalidDataException {
      return new URIAuthority(user, password, host, port, VALIDATE);
   }

   public static URIAuthority tryValueOf(URIHost host, URIPort port) throws InvalidDataException {
      return new URIAuthority(Name.NIL, Password.NIL, host, port, VALIDATE);
   }

   @JsonCreator
   private static URIAuthority fromJson(@JsonProperty("authority") String string) {
      try {
         // A missing JSON value maps to NIL, and a decode failure surfaces as
         // IllegalStateException.
         return string == null ? NIL : TYPE.decode(string);
      } catch (DecodingException ex) {
         throw new IllegalStateException(ex);
      }
   }

   private URIAuthority() {
      super(NIL_INSTANCE);

      // sanity assignments; final fields in NILs may not be null, ever
      user = Name.NIL;
      password = Password.NIL;
      host = URIHost.NIL;
      port = URIPort.NIL;
   }

   private URIAuthority(Name user, Password password, URIHost host, URIPort port) {
      // This is only an assertion. With assertions disabled, valueOf accepts values that
      // tryValueOf would reject.
      assert isValid(user, password, host);

      this.host = host;
      this.port = port;
      this.user = user;
      this.password = password;
   }

   private URIAuthority(Name user, Password password, URIHost host, URIPort port, AbstractData.ValidationStrategy strategy) throws InvalidDataException {
      super(strategy);

      if (!isValid(user, password, host)) {
         throw InvalidDataException.illegalArguments(user, password, host);
      }

      this.host = host;
      this.port = port;
      this.user = user;
      this.password = password;
   }

   private static boolean isValid(Name user, Password password, URIHost host) {
      // Every non-NIL authority has a host. NIL itself is only built by the no-argument
      // constructor.
      if (host.isNIL()) {
         // no host name or IP number -> this is not a valid authority (not even a NIL one for any representation)
         return false;
      }
      if (user.isNIL() && !password.isNIL()) {
         // a password needs a user
         return false;
      }
      // check the user for forbidden chars
      if (user.stringValue().contains(":")) {
         return false;
      }
      return true;
   }

   @JsonIgnore
   public Name getUser() {
      return user;
   }

   @JsonIgnore
   public Password getPassword() {
      return password;
   }

   @JsonIgnore
   public URIHost getHost() {
      return host;
   }

   @JsonIgnore
   public URIPort getPort() {
      return port;
   }

   @Override
   public DataType<URIAuthority> getDataType() {
      return TYPE;
   }

   /**
    * Unlike stringValue, the output starts with "//" and user and password are URI-encoded. Host
    * and port are appended as they are.
    */
   public CharBuffer urlEncoded(CharBuffer buffer) {
      // authority section of a URI is started with double slashes
      buffer.append('/');
      buffer.append('/');

      // authority is divided into user and password subsections
      // so if a password is defined a user must be defined too

      if (!user.isNIL()) {
         buffer.append(URIEncodings.encode(URIEncodings.URIPart.USER, user));
         buffer.append(':');
         if (!password.isNIL()) {
            buffer.append(URIEncodings.encode(URIEncodings.URIPart.PASSWORD, password));
         }
         buffer.append('@');
      }
      buffer.append(host);
      if (!port.isNIL()) {
         buffer.append(':');
         buffer.append(port.intValue());
      }
      return buffer;
   }

   /**
    * This is the JSON form, and it contains the password in plain text. toString uses the hidden
    * form instead.
    */
   @NotNull
   @JsonProperty("authority")
   public String stringValue() {
      return buildString(false);
   }

   @Override
   protected String toStringNotNIL() {
      return buildString(true);
   }

   @Override
   public int compareTo(@NotNull URIAuthority other) {
      if (isNIL()) {
         // NIL sorts before every other authority. The rest compares user, password, host and then
         // port, so the user decides first.
         return other.isNIL() ? 0 : -1;
      } else if (other.isNIL()) {
         return 1;
      }
      return Comparator.comparing(URIAuthority::getUser)
            .thenComparing(URIAuthority::getPassword)
            .thenComparing(URIAuthority::getHost)
            .thenComparing(URIAuthority::getPort)
            .compare(this, other);
   }

   @Override
   protected int compareToNotNIL(URIAuthority other, DataFormatContext formatContext) {
      // Locale-aware ordering of the string form, independent of compareTo.
      return formatContext.compareNaturalLanguageText(stringValue(), other.stringValue());
   }

   @Override
   protected boolean equalsNotNIL(URIAuthority other) {
      if (!password.equals(other.password)) {
         return false;
      }
      if (!user.equals(other.user)) {
         return false;
      }
      if (!host.equals(other.host)) {
         return false;
      }
      if (!port.equals(other.port)) {
         return false;
      }
      return true;
   }

   @Override
   protected int hashCodeNotNIL() {
      int result = 31 + (user != null ? user.hashCode() : 0);
      result = 31 * result + (password != null ? password.hashCode() : 0);
      result = 31 * result + (host != null ? host.hashCode() : 0);
      result = 31 * result + (port != null ? port.hashCode() : 0);
      return result;
   }

   @Override
   protected Text formatNotNIL(DataFormatContext formatContext) {
      return Text.valueOf(this.stringValue());
   }

   @NotNull
   private String buildString(boolean inToString) {

      CharBuffer buffer = new CharBuffer();

      // authority is divided into user and password subsections
      // so if a password is defined a user must be defined too

      if (!user.isNIL()) {
         buffer.append(user);
         buffer.append(':');
         if (!password.isNIL()) {
            // toString shows only the hidden form of the password.
            buffer.append(inToString ? password.hiddenStringValue() : password.stringValue());
         }
         buffer.append('@');
      }
      buffer.append(host);
      if (!port.isNIL()) {
         buffer.append(':');
         buffer.append(port.intValue());
      }
      return buffer.toString();
   }

   public static final class Type extends AbstractDataType<URIAuthority> {

      private Type() {
         super(6, NIL, ParameterCategory.NONE);
      }

      @NotNull
      @Override
      public UIName getUIName() {
         return UIName.DE("URIAuthority");
      }

      @NotNull
      @Override
      protected String encodeNotNIL(URIAuthority value) {
         return value.stringValue();
      }

      @Override
      protected URIAuthority decodeNotNIL(String serialized) throws DecodingException, InvalidDataException {
         // we use a temp var for intermediate results
         Name user = Name.NIL;
         Password pw = Password.NIL;
         URIHost host = URIHost.NIL;
         URIPort port = URIPort.NIL;

         // and start to decode this thing ...
         int pos = serialized.lastIndexOf('@');
         if (pos > 0) {
            // get and parse the user/password section
            // we know now that the host section starts AFTER pos

            String cachedStr = serialized.substring(0, pos);

            int colonPos = cachedStr.indexOf(':');
            // User info needs a colon after a non-empty user, so "user@host" is rejected while
            // "user:@host" decodes. buildString always writes that colon. The password keeps any
            // further colons.
            if (colonPos <= 0) {
               throw DecodingException.notDecodable(serialized);
            }
            user = Name.TYPE.decode(cachedStr.substring(0, colonPos));
            // The user goes through Name.TYPE.decode, the password only through Password.valueOf.
            pw = Password.valueOf(cachedStr.substring(colonPos + 1));
         }

         // the rest from pos is the host & port section
         // which could be special because of IPv6
         // normal host name section can be splitted at the last colon

         String cachedStr = serialized.substring(pos + 1);

         // to check for IPv6 we look for an opening bracket first
         if (cachedStr.startsWith("[") && cachedStr.contains("]")) {
            // okay, most probably this is IPv6, now look for the last colon appended to port number
            // we need that colon index for a split
            pos = cachedStr.indexOf("]:");
            if (pos == -1) {
               // no colon, so there is no port number in this authority
               host = URIHost.TYPE.decode(cachedStr);
            } else {
               // split at found position of colon and align to cut bracket to host and rest to port string
               host = URIHost.TYPE.decode(cachedStr.substring(0, pos + 1));
               port = URIPort.TYPE.decode(cachedStr.substring(pos + 2));
            }
         } else {
            // no IPv6 host > this also works for IPv4 by looking if there are more than one colon

            pos = cachedStr.indexOf(':');
            // Two or more colons without brackets cannot be split into host and port, for example
            // "::1:80".
            if (pos != cachedStr.lastIndexOf(':')) {
               // more than one colon means that there is an IPv6 address, but it is not bracketed??
               throw DecodingException.notDecodable(serialized);
            } else if (pos == -1) {
               // no port, only host name or IPv4 number
               host = URIHost.TYPE.decode(cachedStr);
            } else {
               // so there are host and port definitions
               host = URIHost.TYPE.decode(cachedStr.substring(0, pos));
               port = URIPort.TYPE.decode(cachedStr.substring(pos + 1));
            }
         }

         try {
            // Validation failures are rethrown as decoding failures that carry the input string.
            return URIAuthority.tryValueOf(user, pw, host, port);
         } catch (InvalidDataException ex) {
            throw DecodingException.notDecodable(serialized, ex);
         }
      }
   }
}
