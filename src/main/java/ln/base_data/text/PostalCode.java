/*
 * Represents a normalized postal code backed by AbstractUnicode. The class passes its private
 * Builder to the superclass constructors and returns it from Type.getUnicodeBuilder. The Builder
 * delegates normalize and isValid to UnicodeValidator.POSTAL_CODE and creates instances through
 * valueOf. Empty input always becomes the shared NIL. valueOf passes no strategy, while tryValueOf
 * passes VALIDATE and may throw InvalidDataException.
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
public final class PostalCode extends AbstractUnicode<PostalCode> {

    private static final long serialVersionUID = -597576673367662262L;
    /**
     * Static fields initialize in order: NIL must exist before builder and TYPE, because their
     * constructors receive PostalCode.NIL and would otherwise get null.
     */
    public static final PostalCode NIL = new PostalCode();
    private static final Builder builder = new Builder();
    public static final Type TYPE = new Type();

    @NotNull
    public static PostalCode valueOf(@NotNull CharSequence string) {
        // Non-empty input goes to the superclass with the builder but without the VALIDATE
        // strategy that tryValueOf adds.
        return (string.length() == 0) ? NIL : new PostalCode(string);
    }

    @NotNull
    public static PostalCode tryValueOf(@NotNull CharSequence string) throws InvalidDataException {
        return (string.length() == 0) ? NIL : new PostalCode(string, VALIDATE);
    }

    @JsonCreator
    private static PostalCode fromJson(@JsonProperty("value") String string) {
        // A JSON null becomes NIL; any other string goes through valueOf, so empty JSON text also
        // yields NIL.
        return string == null ? NIL : valueOf(string);
    }

    private PostalCode() {
        super(NIL_INSTANCE);
    }

    private PostalCode(CharSequence str) {
        super(builder, str);
    }

    private PostalCode(@NotNull CharSequence str, @NotNull AbstractData.ValidationStrategy v) throws InvalidDataException {
        super(builder, str, v);
    }

    @Override
    public DataType<PostalCode> getDataType() {
        return TYPE;
    }

    public static final class Type extends UnicodeType<PostalCode> {

        private Type() {
            super(19, PostalCode.NIL);
        }

        @Override
        @NotNull
        public UIName getUIName() {
            return UIName.DE("Postleitzahl");
        }

        @NotNull
        @Override
        public Symbol getSymbol() {
            return Symbol.BULLET_BLUE_16;
        }

        @Override
        protected @NotNull UnicodeBuilder<PostalCode> getUnicodeBuilder() {
            return builder;
        }

    }

    private static class Builder extends UnicodeBuilder<PostalCode> {

        private Builder() {
            super(PostalCode.NIL);
        }

        @NotNull
        @Override
        PostalCode fromSequence(@NotNull CharSequence s) {
            // Routes creation back through valueOf, so an empty normalized sequence becomes NIL
            // rather than a new instance.
            return PostalCode.valueOf(s);
        }

        @NotNull
        @Override
        CharSequence normalize(@NotNull CharSequence s) throws InvalidDataException {
            // The POSTAL_CODE validator does the normalizing and may reject the input with
            // InvalidDataException.
            return UnicodeValidator.POSTAL_CODE.normalize(s);
        }

        @Override
        boolean isValid(@NotNull  CharSequence sequence) {
            return UnicodeValidator.POSTAL_CODE.isValid(sequence);
        }

    }

}
