/*
 * Represents a normalized URI host name backed by AbstractUnicode. The private Builder is passed
 * to the superclass constructors and returned by Type.getUnicodeBuilder. It sends normalize and
 * isValid to UnicodeValidator.URI_HOST and creates instances through valueOf. Empty input always
 * becomes the shared NIL. tryValueOf adds the VALIDATE strategy, so invalid hosts raise
 * InvalidDataException, whereas valueOf passes no strategy.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable, normalized.
 */
public final class URIHost extends AbstractUnicode<URIHost> {

    private static final long serialVersionUID = 6528652237467234109L;
    /**
     * NIL must be initialized before builder and TYPE, whose constructors take URIHost.NIL and
     * would otherwise receive null.
     */
    public static final URIHost NIL = new URIHost();
    private static final Builder builder = new Builder();
    public static final Type TYPE = new Type();

    @NotNull
    public static URIHost valueOf(@NotNull CharSequence string) {
        // Non-empty input is handed to the superclass with the builder but without VALIDATE.
        return (string.length() == 0) ? NIL : new URIHost(string);
    }

    @NotNull
    public static URIHost tryValueOf(@NotNull CharSequence string) throws InvalidDataException {
        return (string.length() == 0) ? NIL : new URIHost(string, VALIDATE);
    }

    @JsonCreator
    private static URIHost fromJson(@JsonProperty("value") String string) {
        // A JSON null maps to NIL; any other string, empty included, goes through valueOf.
        return string == null ? NIL : valueOf(string);
    }

    private URIHost() {
        super(NIL_INSTANCE);
    }

    private URIHost(CharSequence uriHost) {
        super(builder, uriHost);
    }

    private URIHost(@NotNull CharSequence uriHost, @NotNull AbstractData.ValidationStrategy v) throws InvalidDataException {
        super(builder, uriHost, v);
    }

    @Override
    public DataType<URIHost> getDataType() {
        return TYPE;
    }

    public final static class Type extends UnicodeType<URIHost> {

        private Type() {
            super(9, URIHost.NIL);
        }

        @Override
        @NotNull
        public UIName getUIName() {
            return UIName.DE("URIHost");
        }

        @NotNull
        @Override
        public Symbol getSymbol() {
            return Symbol.BULLET_BLUE_16;
        }

        @Override
        protected @NotNull UnicodeBuilder<URIHost> getUnicodeBuilder() {
            return builder;
        }
    }

    private static class Builder extends UnicodeBuilder<URIHost> {

        private Builder() {
            super(URIHost.NIL);
        }

        @NotNull
        @Override
        CharSequence normalize(@NotNull CharSequence s) throws InvalidDataException {
            // The URI_HOST validator normalizes the host and may reject it with
            // InvalidDataException.
            return UnicodeValidator.URI_HOST.normalize(s);
        }

        @NotNull
        @Override
        URIHost fromSequence(@NotNull CharSequence s) {
            // Creation goes through valueOf, so an empty normalized result yields NIL.
            return URIHost.valueOf(s);
        }

        @Override
        boolean isValid(@NotNull CharSequence sequence) {
            return UnicodeValidator.URI_HOST.isValid(sequence);
        }

    }

}
