package ln.base_data.uri;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.DataType;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_data.text.URIScheme;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

/**
 * A directory reference in the file scheme: only the path varies, and authority, query and
 * fragment are always NIL.
 */
public final class DirectoryURI extends AbstractURI<DirectoryURI> {
    //Properties
    private static final long serialVersionUID = 547125859290005871L;

    /**
     * NIL must be initialised before TYPE, because the Type constructor reads DirectoryURI.NIL;
     * swapping the two fields would hand null to the type.
     */
    public static final DirectoryURI NIL = new DirectoryURI();

    public static final Type TYPE = new Type();

/**
 * Returns an instance of type {@link DirectoryURI} given a specified
 * "path" of type {@link URIPath}; a NIL path yields {@link #NIL}.
 *
 * @param path the {@link URIPath}
 *
 * @return an object of class {@link DirectoryURI}
 *
 * @throws NullPointerException if path is null
 */
    @NotNull
    public static DirectoryURI valueOf(URIPath path) {
        // A NIL path always maps to the shared NIL instance, so no non-NIL DirectoryURI ever
        // carries a NIL path.
        if (path.isNIL()) {
            return NIL;
        }
        return new DirectoryURI(path);
    }

    /**
     * Implementation method used by code that deserialises data of this class from JSON.
     * <p>
     * A decoding failure is rethrown as {@link IllegalStateException}.
     *
     * @param uri the uri in type {@link String}
     *
     * @return the data in type {@link DirectoryURI}
     */
    @JsonCreator
    @SuppressWarnings("unused")
    private static DirectoryURI fromJson(@JsonProperty("uri") String uri) {
        // A missing or null "uri" JSON property yields NIL instead of failing.
        if (uri == null) {
            return NIL;
        }
        final DirectoryURI retVal;
        try {
            retVal = TYPE.decode(uri);
        } catch (final DecodingException de) {
            // The checked DecodingException is wrapped because this creator declares no checked
            // exceptions.
            throw new IllegalStateException(de);
        }
        return retVal;
    }

    private DirectoryURI() {
        super();
    }

    private DirectoryURI(URIPath path) {
        super(URIScheme.FILE, URIAuthority.NIL, path, VarChar.NIL, VarChar.NIL);
    }

    @Override
    public DataType<DirectoryURI> getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractURI.AbstractURIType<DirectoryURI> {

        //Constructors
        private Type() {
            super(170, DirectoryURI.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Verzeichnis");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.createCascadingSymbol(Symbol.FILE_16, Symbol.SMALL_FOLDER_16);
        }

        //AbstractURIType
        @Override
        DirectoryURI createFromParts(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment) {
            // Only the path survives. Any scheme, authority, query or fragment that was parsed is
            // dropped.
            return DirectoryURI.valueOf(path);
        }

        @Override
        protected String getAuthority(String value) {
            // Every input reports an empty authority, whatever text it contains.
            return "";
        }

        @Override
        protected String getPath(String value, boolean isAbsolutePath) {
            // An empty path string becomes null, not "".
            if (value.isEmpty()) {
                return null;
            }
            return value;
        }

        @Override
        protected String enhanceURI(String s) {
            // A "file:" prefix is added only when it is missing, so "/tmp/a" becomes
            // "file:/tmp/a". The check is case-sensitive, so "FILE:/a" becomes "file:FILE:/a".
            if (s.startsWith("file:")) {
                return s;
            } else {
                return "file:" + s;
            }
        }
    }
}
