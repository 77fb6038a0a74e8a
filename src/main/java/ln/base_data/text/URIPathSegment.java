/*
 * Represents one path segment of a URI, built on AbstractUnicode with a private Builder. The
 * Builder returns its input unchanged from normalize and answers true from isValid for every
 * sequence. Empty input always becomes the shared NIL. valueOf passes no strategy, while
 * tryValueOf passes VALIDATE to the superclass. Type supplies the same builder through
 * getUnicodeBuilder and labels itself with a GLOBAL UI name.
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
 * Immutable; any text is accepted unchanged.
 */
public final class URIPathSegment extends AbstractUnicode<URIPathSegment> {

    private static final long serialVersionUID = 5902782121062914733L;
    /**
     * Static fields run in order, so NIL is declared first: Builder and Type both pass
     * URIPathSegment.NIL to their superclass constructors.
     */
    public static final URIPathSegment NIL = new URIPathSegment();
    private static final Builder builder = new Builder();
    public static final Type TYPE = new Type();

    @NotNull
    public static URIPathSegment valueOf(@NotNull CharSequence string) {
        // Only an empty sequence maps to NIL; other text is stored through the builder without the
        // VALIDATE strategy.
        return (string.length() == 0) ? NIL : new URIPathSegment(string);
    }

    @NotNull
    public static URIPathSegment tryValueOf(@NotNull CharSequence string) throws InvalidDataException {
        // The builder's isValid accepts every sequence, so VALIDATE adds no rule from this class.
        return (string.length() == 0) ? NIL : new URIPathSegment(string, VALIDATE);
    }

    @JsonCreator
    private static URIPathSegment fromJson(@JsonProperty("value") String string) {
        // A JSON null becomes NIL; other strings go through valueOf.
        return string == null ? NIL : valueOf(string);
    }

    private URIPathSegment() {
        super(NIL_INSTANCE);
    }

    private URIPathSegment(CharSequence sequence) {
        super(builder, sequence);
    }

    private URIPathSegment(@NotNull CharSequence sequence, @NotNull AbstractData.ValidationStrategy v) throws InvalidDataException {
        super(builder, sequence, v);
    }

    @Override
    public DataType<URIPathSegment> getDataType() {
        return TYPE;
    }

    public static final class Type extends UnicodeType<URIPathSegment> {

        private Type() {
            super(10, URIPathSegment.NIL);
        }

        @Override
        @NotNull
        public UIName getUIName() {
            // Uses a GLOBAL name, whereas the sibling text types here use German DE names.
            return UIName.GLOBAL("URIPathSegment");
        }

        @NotNull
        @Override
        public Symbol getSymbol() {
            return Symbol.BULLET_BLUE_16;
        }

        @Override
        protected @NotNull UnicodeBuilder<URIPathSegment> getUnicodeBuilder() {
            return builder;
        }
    }

    private static class Builder extends UnicodeBuilder<URIPathSegment> {

        private Builder() {
            super(URIPathSegment.NIL);
        }

        @NotNull
        @Override
        URIPathSegment fromSequence(@NotNull CharSequence s) {
            // Creation goes through valueOf, so an empty sequence yields NIL.
            return URIPathSegment.valueOf(s);
        }

        @NotNull
        @Override
        CharSequence normalize(@NotNull CharSequence s) {
            // Returns the same sequence unchanged, so segments keep their exact characters.
            return s;
        }

        @Override
        boolean isValid(@NotNull CharSequence sequence) {
            // Accepts every sequence, so no segment fails this builder's check.
            return true;
        }
    }

}
