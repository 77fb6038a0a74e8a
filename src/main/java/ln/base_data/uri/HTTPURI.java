package ln.base_data.uri;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_data.text.URIHost;
import ln.base_data.text.URIScheme;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

/**
 * An http or https URI. The scheme is chosen from the isSecure flag and is never taken from the
 * caller directly.
 */
public final class HTTPURI extends AbstractURI {
    //Properties
    private static final long serialVersionUID = -6222714817807432250L;

    /**
     * NIL must be declared before TYPE, because Type's constructor reads HTTPURI.NIL during class
     * initialisation.
     */
    public static final HTTPURI NIL = new HTTPURI();

    public static final Type TYPE = new Type();

/**
 * Returns an instance of type {@link HTTPURI} given a specified
 * "host" of type {@link URIHost}.
 *
 * @param host the {@link URIHost}
 * @param isSecure if TRUE, the "https" scheme, otherwise "http" scheme
 *
 * @return an object of class {@link HTTPURI}
 */
    public static HTTPURI valueOf(URIHost host, boolean isSecure) {
        // Host-only form: path, query and fragment are all NIL. For example, a host with isSecure
        // true gives an https URI with no path.
        return valueOf(URIAuthority.valueOf(host), URIPath.NIL, VarChar.NIL, isSecure);
    }

/**
 * Returns an instance of type {@link HTTPURI} given a specified
 * "authority" of type {@link URIAuthority} and "path" of type
 * {@link URIPath}.
 *
 * @param authority the {@link URIAuthority}
 * @param path the {@link URIPath} (can be NIL)
 * @param isSecure if TRUE, the "https" scheme, otherwise "http" scheme
 *
 * @return an object of class {@link HTTPURI}
 */
    public static HTTPURI valueOf(URIAuthority authority, URIPath path, boolean isSecure) {
            return valueOf(authority, path, VarChar.NIL, isSecure);
        }

/**
 * Returns an instance of type {@link HTTPURI} given a specified
 * "authority" of type {@link URIAuthority}, "path" of type
 * {@link URIPath} and "query" of type {@link VarChar}.
 *
 * @param authority the {@link URIAuthority}
 * @param path the {@link URIPath} (can be NIL)
 * @param query the {@link VarChar} (can be NIL)
 * @param isSecure if TRUE, the "https" scheme, otherwise "http" scheme
 *
 * @return an object of class {@link HTTPURI}
 */
    public static HTTPURI valueOf(URIAuthority authority, URIPath path, VarChar query, boolean isSecure) {
                return valueOf(authority, path, query, VarChar.NIL, isSecure);
            }

/**
 * Returns an instance of type {@link HTTPURI} given a specified
 * "authority" of type {@link URIAuthority}, "path" of type
 * {@link URIPath}, "query" of type {@link VarChar} and "fragment" of type {@link VarChar}.
 *
 * @param authority the {@link URIAuthority}
 * @param path the {@link URIPath} (can be NIL)
 * @param query the {@link VarChar} (can be NIL)
 * @param fragment the {@link VarChar} (can be NIL)
 * @param isSecure if TRUE, the "https" scheme, otherwise "http" scheme
 *
 * @return an object of class {@link HTTPURI}
 */
    public static HTTPURI valueOf(URIAuthority authority, URIPath path, VarChar query, VarChar fragment, boolean isSecure) {
            // Unlike the file-based types, this never returns NIL: every call builds a new
            // instance. No validation strategy is passed, unlike tryValueOf.
            final URIScheme scheme;
            if (isSecure) {
                scheme = URIScheme.HTTPS;
            } else {
                scheme = URIScheme.HTTP;
            }
            return new HTTPURI(scheme, authority, path, query, fragment);
        }

    /**
     * Same scheme choice as valueOf, but constructs with VALIDATE, so invalid parts raise
     * InvalidDataException instead of producing an instance.
     */
    public static HTTPURI tryValueOf(URIAuthority authority, URIPath path, VarChar query, VarChar fragment, boolean isSecure) throws InvalidDataException {
        final URIScheme scheme;
        if (isSecure) {
            scheme = URIScheme.HTTPS;
        } else {
            scheme = URIScheme.HTTP;
        }
        return new HTTPURI(scheme, authority, path, query, fragment, VALIDATE);
    }

    /**
     * Implementation method used by code that deserialises data of this class from JSON.
     * <p>
     * A decoding failure is rethrown as {@link IllegalStateException}.
     *
     * @param uri the uri in type {@link String}
     *
     * @return the data in type {@link HTTPURI}
     */
    @JsonCreator
    @SuppressWarnings("unused")
    private static HTTPURI fromJson(@JsonProperty("uri") String uri) {
        // A null "uri" property deserialises to NIL.
        if (uri == null) {
            return NIL;
        }
        final HTTPURI retVal;
        try {
            retVal = TYPE.decode(uri);
        } catch (final DecodingException de) {
            // The checked DecodingException is wrapped so the JSON creator needs no throws clause.
            throw new IllegalStateException(de);
        }
        return retVal;
    }

    private HTTPURI() {
        super();
    }

    private HTTPURI(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment) {
        super(scheme, authority, path, query, fragment);
    }

    private HTTPURI(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(scheme, authority, path, query, fragment, validationStrategy);
    }

    @Override
    public DataType<HTTPURI> getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractURI.AbstractURIType<HTTPURI> {

        //Constructors
        private Type() {
            super(171, HTTPURI.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("HTTP-URI");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.BULLET_GREEN_16;
        }

        //AbstractURIType
        @Override
        HTTPURI createFromParts(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment) throws InvalidDataException {
            // Only HTTP and HTTPS are accepted. The parsed scheme is mapped back to the isSecure
            // flag so that tryValueOf validates the parts.
            if (scheme.equals(URIScheme.HTTP)) {
                return HTTPURI.tryValueOf(authority, path, query, fragment, false);
            }
            if (scheme.equals(URIScheme.HTTPS)) {
                return HTTPURI.tryValueOf(authority, path, query, fragment, true);
            }
            // Any other scheme is rejected, with all five parts reported in the exception.
            throw InvalidDataException.illegalArguments(scheme, authority, path, query, fragment);
        }
    }
}
