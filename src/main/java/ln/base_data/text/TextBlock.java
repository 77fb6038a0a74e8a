/*
 * Represents normalized multi-line text built on AbstractUnicode. Rules come from
 * UnicodeValidator.TEXT_BLOCK through the private Builder. Besides plain strings, the factories
 * accept an array of Text values joined with newlines. valueOf builds an instance without a
 * strategy, while tryValueOf passes VALIDATE. Empty input always yields the shared NIL. A block
 * formats to a Text converted by Text.TYPE and never maps to a database column.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable, normalized.
 */
public final class TextBlock extends AbstractUnicode<TextBlock> {

    private static final long serialVersionUID = 1218413998014959518L;
    /**
     * NIL comes before builder and TYPE because both constructors receive TextBlock.NIL and would
     * see null if it were declared later.
     */
    public static final TextBlock NIL = new TextBlock();
    private static final Builder builder = new Builder();
    public static final Type TYPE = new Type();

    @Override
    public DataType<TextBlock> getDataType() {
        return TYPE;
    }

    @NotNull
    public static TextBlock valueOf(@NotNull Text... texts) {
        // Joins the texts first, so texts "x" and "y" build "x\ny"; an empty array gives an empty
        // sequence and therefore NIL.
        return valueOf(joinTexts(texts));
    }

    @NotNull
    public static TextBlock safeValueOf(@Nullable CharSequence string) {
        // Null or empty input gives NIL; anything else is wrapped as VarChar and converted by
        // TYPE.
        return string == null || string.length() == 0 ? NIL : TYPE.convert(VarChar.valueOf(string));
    }

    @NotNull
    public static TextBlock valueOf(@JsonProperty("value") @NotNull CharSequence string) {
        // Only an empty sequence is mapped to NIL here; any other string builds a new block
        // without the VALIDATE strategy.
        return string.length() == 0 ? NIL : new TextBlock(string);
    }

    @NotNull
    public static TextBlock tryValueOf(@NotNull CharSequence string) throws InvalidDataException {
        return string.length() == 0 ? NIL : new TextBlock(string, VALIDATE);
    }

    @NotNull
    public static TextBlock tryValueOf(@NotNull Text... texts) throws InvalidDataException {
        // Same joining as valueOf(Text...), but the joined string is validated and may throw
        // InvalidDataException.
        return tryValueOf(joinTexts(texts));
    }

    @JsonCreator
    private static TextBlock fromJson(@JsonProperty("value") String value) {
        // A JSON null becomes NIL, and an empty string also ends up as NIL through valueOf.
        return value == null ? NIL : valueOf(value);
    }

    private static CharSequence joinTexts(@NotNull Text... texts) {
        CharBuffer joinedTexts = new CharBuffer();
        // A newline goes before every text except the first, so "a", "b", "c" give "a\nb\nc" and a
        // single text gives its own string.
        for (int i = 0, length = texts.length; i < length; i++) {
            if (i > 0) joinedTexts.append('\n');
            joinedTexts.append(texts[i].stringValue());
        }
        return joinedTexts;
    }


    private TextBlock() {
        super(NIL_INSTANCE);
    }

    private TextBlock(CharSequence str) {
        super(builder, str);
    }

    private TextBlock(CharSequence str, AbstractData.ValidationStrategy v) throws InvalidDataException {
        super(builder, str, v);
    }

    @NotNull
    @Override
    public Text formatNotNIL(@NotNull DataFormatContext context) {
        // The display form is a new Text produced by Text.TYPE.convert from this block, not the
        // block itself.
        return Text.TYPE.convert(this);
    }

    public static final class Type extends UnicodeType<TextBlock> implements JDBCCapableDataType<TextBlock> {

        private Type() {
            super(15, TextBlock.NIL);
        }

        @Override
        @NotNull
        public UIName getUIName() {
            return UIName.DE("Textblock");
        }

        @Override
        public JDBCType createJDBCType(@NotNull DataConstraint<TextBlock> constraint, @NotNull JDBCTypeFactory factory) throws InvalidDataException {
            // Every constraint is rejected, so a TextBlock is never mapped to a column.
            throw InvalidDataException.notJDBCCompatible(this, constraint);
        }

        @NotNull @Override
        public Symbol getSymbol() {
            return Symbol.TEXTAREA_16;
        }

        @Override
        protected TextBlock tryValueOf(CharSequence sequence) throws InvalidDataException {
            // Routes the type's string-based creation to the validating factory, so bad input
            // raises InvalidDataException.
            return TextBlock.tryValueOf(sequence);
        }

        @Override
        protected @NotNull UnicodeBuilder<TextBlock> getUnicodeBuilder() {
            return builder;
        }
    }

    private static class Builder extends UnicodeBuilder<TextBlock> {

        private Builder() {
            super(TextBlock.NIL);
        }

        @NotNull
        @Override
        TextBlock fromSequence(@NotNull CharSequence s) {
            // Goes through valueOf, so an empty normalized sequence returns NIL.
            return TextBlock.valueOf(s);
        }

        @NotNull
        @Override
        CharSequence normalize(@NotNull CharSequence s) throws InvalidDataException {
            return UnicodeValidator.TEXT_BLOCK.normalize(s);
        }

        @Override
        boolean isValid(@NotNull CharSequence sequence) {
            return UnicodeValidator.TEXT_BLOCK.isValid(sequence);
        }
    }

}
