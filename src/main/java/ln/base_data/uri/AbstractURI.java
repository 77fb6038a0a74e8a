package ln.base_data.uri;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.URIPathSegment;
import ln.base_data.text.URIScheme;
import ln.base_data.text.UnicodeData;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_encode.URIEncodings;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the URIs: {@code scheme ":" ["//" authority ["/"]] path ["?" query] ["#" fragment]} (RFC 3986).
 * <p>
 * The encoding is the URL-encoded form ({@link #urlEncoded()}), which holds no spaces; JSON holds it as the property
 * {@code "uri"}.
 */
public abstract class AbstractURI<T extends AbstractURI> extends AbstractSortableData<T> implements URIData<T> {

    private static final long serialVersionUID = -5125961950470567211L;

    @NotNull @JsonIgnore private final URIScheme scheme;
    @NotNull @JsonIgnore private final URIAuthority authority;
    @NotNull @JsonIgnore private final URIPath path;
    @NotNull @JsonIgnore private final VarChar query;
    @NotNull @JsonIgnore private final VarChar fragment;

    /**
     * Creates the NIL instance.
     */
    protected AbstractURI() {
        super(NIL_INSTANCE);

        // sanity assignments; final fields in NILs may not be null, ever
        this.scheme = URIScheme.NIL;
        this.authority = URIAuthority.NIL;
        this.path = URIPath.NIL;
        this.query = VarChar.NIL;
        this.fragment = VarChar.NIL;
    }

    protected AbstractURI(@NotNull URIScheme scheme, @NotNull URIAuthority authority, @NotNull URIPath path, @NotNull VarChar query, @NotNull VarChar fragment) {
        assert isValid(scheme);

        this.scheme = scheme;
        this.authority = authority;
        this.path = path;
        this.query = query;
        this.fragment = fragment;
    }

    protected AbstractURI(@NotNull URIScheme scheme, @NotNull URIAuthority authority, @NotNull URIPath path, @NotNull VarChar query, @NotNull VarChar fragment,
                          AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(validationStrategy);

        if (!isValid(scheme)) {
            throw InvalidDataException.illegalArguments(scheme, authority, path, query, fragment);
        }

        this.scheme = scheme;
        this.authority = authority;
        this.path = path;
        this.query = query;
        this.fragment = fragment;
    }

    private static boolean isValid(URIScheme scheme) {
        // every URI has a scheme
        return !scheme.isNIL();
    }

    @Override
    @JsonIgnore
    public URIScheme getScheme() {
        return scheme;
    }

    @Override
    @JsonIgnore
    public URIAuthority getAuthority() {
        return authority;
    }

    @Override
    @JsonIgnore
    public URIPath getPath() {
        return path;
    }

    @Override
    @JsonIgnore
    public VarChar getQuery() {
        return query;
    }

    @Override
    @JsonIgnore
    public VarChar getFragment() {
        return fragment;
    }

    /**
     * @return the URL-encoded form, {@code ""} for NIL
     */
    @Override
    @JsonProperty("uri")
    public String urlEncoded() {
        if (isNIL()) {
            return "";
        }
        final CharBuffer buffer = new CharBuffer();
        buffer.append(scheme.stringValue());
        buffer.append(':');
        if (!authority.isNIL()) {
            authority.urlEncoded(buffer);
        }
        if (!path.isNIL()) {
            if (!authority.isNIL()) {
                // the path after an authority is absolute
                buffer.append('/');
            }
            path.urlEncoded(buffer);
        }
        if (!query.isNIL()) {
            buffer.append('?');
            buffer.append(URIEncodings.encode(URIEncodings.URIPart.QUERY, query));
        }
        if (!fragment.isNIL()) {
            buffer.append('#');
            buffer.append(URIEncodings.encode(URIEncodings.URIPart.FRAGMENT, fragment));
        }
        return buffer.toString();
    }

    @Override
    protected int compareToNotNIL(T other, DataFormatContext formatContext) {
        return formatContext.compareNaturalLanguageText(urlEncoded(), other.urlEncoded());
    }

    @Override
    protected boolean equalsNotNIL(T other) {
        return scheme.equals(other.getScheme())
                && authority.equals(other.getAuthority())
                && path.equals(other.getPath())
                && query.equals(other.getQuery())
                && fragment.equals(other.getFragment());
    }

    @Override
    protected int hashCodeNotNIL() {
        int result = scheme.hashCode();
        result = 31 * result + authority.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + query.hashCode();
        result = 31 * result + fragment.hashCode();
        return result;
    }

    /**
     * Data type of the URIs: encodes the URL-encoded form and decodes it into its parts, which
     * {@link #createFromParts} turns into a value of the type.
     */
    public abstract static class AbstractURIType<T extends AbstractURI> extends AbstractDataType<T> {

        protected AbstractURIType(int typeId, T nil) {
            super(typeId, nil, ParameterCategory.STRING);
        }

        /**
         * Creates a value from decoded or converted parts.
         *
         * @throws InvalidDataException if the parts do not form a value of this type
         */
        abstract T createFromParts(URIScheme scheme, URIAuthority authority, URIPath path, VarChar query, VarChar fragment) throws InvalidDataException;

        /**
         * Returns the authority text of the hierarchical part (the text after {@code "scheme:"} without query and
         * fragment); {@code ""} means no authority. The default takes the text between a leading {@code "//"} and the
         * next {@code '/'}.
         */
        protected String getAuthority(String value) {
            if (!value.startsWith("//")) {
                return "";
            }
            return value.substring(2, endOfAuthority(value));
        }

        /**
         * Returns the path text of the hierarchical part, or null for no path.
         *
         * @param value          the hierarchical part (the text after {@code "scheme:"} without query and fragment)
         * @param isAbsolutePath whether the value starts with {@code "//"}, i.e. an authority and an absolute path
         *                       follow; the default then takes the text after the authority and its {@code '/'}
         */
        protected String getPath(String value, boolean isAbsolutePath) {
            final String pathText;
            if (isAbsolutePath) {
                final int end = endOfAuthority(value);
                pathText = end < value.length() ? value.substring(end + 1) : "";
            } else {
                pathText = value;
            }
            return pathText.isEmpty() ? null : pathText;
        }

        /**
         * Completes the string to decode, e.g. by a missing scheme; the default returns it as it is.
         */
        protected String enhanceURI(String s) {
            return s;
        }

        private static int endOfAuthority(String value) {
            final int end = value.indexOf('/', 2);
            return end < 0 ? value.length() : end;
        }

        @Override
        protected String encodeNotNIL(T uri) {
            return uri.urlEncoded();
        }

        @Override
        protected T decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
            final String uri = enhanceURI(encoded);

            final int colonPos = uri.indexOf(':');
            if (colonPos <= 0) {
                throw DecodingException.notDecodable(encoded);
            }
            final URIScheme scheme = URIScheme.TYPE.decode(uri.substring(0, colonPos));

            // the fragment starts at the first '#', the query at the first '?' before it
            String value = uri.substring(colonPos + 1);
            VarChar fragment = VarChar.NIL;
            final int fragmentPos = value.indexOf('#');
            if (fragmentPos >= 0) {
                fragment = VarChar.valueOf(URIEncodings.decode(value.substring(fragmentPos + 1)));
                value = value.substring(0, fragmentPos);
            }
            VarChar query = VarChar.NIL;
            final int queryPos = value.indexOf('?');
            if (queryPos >= 0) {
                query = VarChar.valueOf(URIEncodings.decode(value.substring(queryPos + 1)));
                value = value.substring(0, queryPos);
            }

            final URIAuthority authority = URIAuthority.TYPE.decode(URIEncodings.decode(getAuthority(value)).toString());
            final String pathText = getPath(value, value.startsWith("//"));
            final URIPath path = pathText == null ? URIPath.NIL : decodeSegments(URIPath.TYPE.decode(pathText));

            return createFromParts(scheme, authority, path, query, fragment);
        }

        // the path is split at '/' while still encoded, so that an encoded '/' stays within its segment
        private static URIPath decodeSegments(URIPath encoded) throws DecodingException, InvalidDataException {
            final URIPathSegment[] segments = encoded.getPathSegments();
            for (int i = 0; i < segments.length; i++) {
                segments[i] = URIPathSegment.tryValueOf(URIEncodings.decode(segments[i].stringValue()));
            }
            return URIPath.tryValueOf(segments);
        }

        @Override
        protected T convertNotNIL(Data data) throws InvalidDataException {
            if (data instanceof AbstractURI) {
                final AbstractURI uri = (AbstractURI) data;
                return createFromParts(uri.getScheme(), uri.getAuthority(), uri.getPath(), uri.getQuery(), uri.getFragment());
            }
            if (data instanceof UnicodeData) {
                try {
                    return decodeNotNIL(((UnicodeData) data).stringValue());
                } catch (DecodingException e) {
                    throw InvalidDataException.notConvertable(data);
                }
            }
            return super.convertNotNIL(data);
        }
    }
}
