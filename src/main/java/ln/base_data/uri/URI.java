package ln.base_data.uri;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_data.text.URIScheme;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

/**
 * A URI of any scheme that keeps all five parts as given, with no part forced to NIL.
 */
public final class URI extends AbstractURI<URI> {
    //Properties
    private static final long serialVersionUID = 1182489721090883557L;

    /**
     * NIL must precede TYPE because Type's constructor passes URI.NIL to the base class.
     */
    public static final URI NIL = new URI();

    public static final Type TYPE = new Type();

/**
 * Returns an instance of type {@link URI} given a specified
 * {@link URIScheme} scheme, {@link URIAuthority} authority, {@link URIPath} path,
 * query of type {@link VarChar} and fragment of type {@link VarChar}.
 *
 * @return an object of class {@link URI}
 */
    public static URI valueOf(@NotNull URIScheme scheme, @NotNull URIAuthority authority, @NotNull URIPath path, @NotNull VarChar query, @NotNull VarChar fragment) {
        // Builds without a validation strategy. Use tryValueOf when the parts must be checked.
        return new URI(scheme, authority, path, query, fragment);
    }

/**
 * Returns an instance of type {@link URI} given a specified
 * {@link URIScheme} scheme, {@link URIAuthority} authority, {@link URIPath} path,
 * query of type {@link VarChar} and fragment of type {@link VarChar},
 * validating the parts and throwing {@link InvalidDataException} on errors.
 *
 * @return an object of class {@link URI}
 */
    public static URI tryValueOf(@NotNull URIScheme scheme, @NotNull URIAuthority authority, @NotNull URIPath path, @NotNull VarChar query, @NotNull VarChar fragment) throws InvalidDataException {
        // Validates the parts and throws InvalidDataException instead of returning an instance
        // when they fail.
        return new URI(scheme, authority, path, query, fragment, VALIDATE);
    }

    /**
     * Implementation method used by code that deserialises data of this class from JSON.
     * <p>
     * A decoding failure is rethrown as {@link IllegalStateException}.
     *
     * @param uri the uri in type {@link String}
     *
     * @return the data in type {@link URI}
     */
    @JsonCreator
    @SuppressWarnings("unused")
    private static URI fromJson(@JsonProperty("uri") String uri) {
        // A null "uri" property yields NIL.
        if (uri == null) {
            return NIL;
        }
        final URI retVal;
        try {
            retVal = TYPE.decode(uri);
        } catch (final DecodingException de) {
            // A decoding failure surfaces as an unchecked IllegalStateException during JSON
            // deserialisation.
            throw new IllegalStateException(de);
        }
        return retVal;
    }

    private URI() {
        super();
    }

    private URI(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment) {
        super(scheme, authority, path, query, fragment);
    }

    private URI(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(scheme, authority, path, query, fragment, validationStrategy);
    }

    @Override
    public DataType<URI> getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractURI.AbstractURIType<URI> {

        //Constructors
        private Type() {
            super(155, URI.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("URI");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.BULLET_BLUE_16;
        }

        //AbstractURIType
        @Override
        URI createFromParts(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment) throws InvalidDataException {
            // Parsed parts are always validated, so input that splits into parts but fails
            // validation throws InvalidDataException.
            return URI.tryValueOf(scheme, authority, path, query, fragment);
        }

        @Override
        protected URI convertNotNIL(Data fromData) throws InvalidDataException {
            // Any AbstractURI, such as FileURI, HTTPURI or DirectoryURI, is rebuilt from its five
            // parts and validated again. Other data falls back to the base conversion.
            if (fromData instanceof AbstractURI) {
                final AbstractURI abstractURI = (AbstractURI)fromData;
                return createFromParts(abstractURI.getScheme(), abstractURI.getAuthority(), abstractURI.getPath(), abstractURI.getQuery(), abstractURI.getFragment());
            } else {
                return super.convertNotNIL(fromData);
            }
        }
    }
}
