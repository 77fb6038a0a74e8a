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
 * A file reference in the file scheme: only the path varies, and authority, query and fragment are
 * always NIL.
 */
public final class FileURI extends AbstractURI<FileURI> {
    //Properties
    private static final long serialVersionUID = -1168728503294673044L;

    /**
     * NIL must stay above TYPE, since Type's constructor passes FileURI.NIL to the base class
     * while the class is being initialised.
     */
    public static final FileURI NIL = new FileURI();

    public static final Type TYPE = new Type();

/**
 * Returns an instance of type {@link FileURI} given a specified
 * "path" of type {@link URIPath}; a NIL path yields {@link #NIL}.
 *
 * @param path the {@link URIPath}
 *
 * @return an object of class {@link FileURI}
 *
 * @throws NullPointerException if path is null
 */
    @NotNull
    public static FileURI valueOf(URIPath path) {
        // A NIL path returns the shared NIL instance rather than a new object.
        if (path.isNIL()) {
            return NIL;
        }
        return new FileURI(path);
    }

    /**
     * Implementation method used by code that deserialises data of this class from JSON.
     * <p>
     * A decoding failure is rethrown as {@link IllegalStateException}.
     *
     * @param uri the uri in type {@link String}
     *
     * @return the data in type {@link FileURI}
     */
    @JsonCreator
    @SuppressWarnings("unused")
    private static FileURI fromJson(@JsonProperty("uri") String uri) {
        // A null "uri" property deserialises to NIL.
        if (uri == null) {
            return NIL;
        }
        final FileURI retVal;
        try {
            retVal = TYPE.decode(uri);
        } catch (final DecodingException de) {
            // The checked DecodingException is rethrown unchecked, so a malformed JSON value fails
            // deserialisation.
            throw new IllegalStateException(de);
        }
        return retVal;
    }

    private FileURI() {
        super();
    }

    private FileURI(URIPath path) {
        super(URIScheme.FILE, URIAuthority.NIL, path, VarChar.NIL, VarChar.NIL);
    }

    @Override
    public DataType<FileURI> getDataType() {
        return TYPE;
    }

    public static final class Type extends AbstractURI.AbstractURIType<FileURI> {

        //Constructors
        private Type() {
            super(169, FileURI.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Dateiname");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.FILE_16;
        }

        //AbstractURIType
        @Override
        FileURI createFromParts(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment) {
            // The parsed scheme, authority, query and fragment are discarded, and only the path is
            // kept.
            return FileURI.valueOf(path);
        }

        @Override
        protected String getAuthority(String value) {
            // The authority is reported as empty for any input.
            return "";
        }

        @Override
        protected String getPath(String value, boolean isAbsolutePath) {
            // An empty path string is turned into null.
            if (value.isEmpty()) {
                return null;
            }
            return value;
        }

        @Override
        protected String enhanceURI(String s) {
            // The "file:" prefix is prepended only if it is absent, for example "a.txt" becomes
            // "file:a.txt". The match is case-sensitive.
            if (s.startsWith("file:")) {
                return s;
            } else {
                return "file:" + s;
            }
        }
    }
}
