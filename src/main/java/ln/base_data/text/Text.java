/*
 * Represents single-field text built on AbstractUnicode. Validation and normalization come from
 * UnicodeValidator.TEXT through the private Builder. The Builder is passed to the superclass
 * constructors and returned by Type.getUnicodeBuilder. Empty input always yields the shared NIL.
 * safeValueOf also accepts null and routes through TYPE.convert. The type maps to a database
 * column only when given a TextLengthDataConstraint. Other text types reuse Text as a display
 * form, since a Text formats to itself.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.constraints.TextLengthDataConstrainable;
import ln.base_data.constraints.TextLengthDataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Text extends AbstractUnicode<Text> implements TextLengthDataConstrainable<Text>, TextData<Text> {

    private static final long serialVersionUID = -1581747510707685403L;
    /**
     * NIL must be initialized before builder and TYPE, whose constructors receive Text.NIL and
     * would see null if declared later.
     */
    public static final Text NIL = new Text();
    private static final Builder builder = new Builder();
    public static final Type TYPE = new Type();

    @NotNull
    public static Text safeValueOf(@Nullable CharSequence string) {
        // Null or empty input yields NIL; the assert flags, only under assertions, a call on a
        // value that is already a Text.
        if (string == null || string.length() == 0) return NIL;
        assert !(string instanceof Text) : "remove unnecessary call!";
        // Wraps the input as VarChar and lets TYPE.convert produce the Text, instead of calling a
        // constructor directly.
        return TYPE.convert(VarChar.valueOf(string));
    }

    @NotNull
    public static Text valueOf(@NotNull CharSequence string) {
        return string.length() == 0 ? NIL : new Text(string);
    }

    public static Text tryValueOf(@NotNull CharSequence string) throws InvalidDataException {
        // Passing VALIDATE lets the superclass reject bad input with InvalidDataException; valueOf
        // above passes no strategy.
        return string.length() == 0 ? NIL : new Text(string, VALIDATE);
    }

    @JsonCreator
    private static Text fromJson(@JsonProperty(value = "value") CharSequence value) {
        return value == null ? NIL : valueOf(value);
    }

    private Text() {
        super(NIL_INSTANCE);
    }

    private Text(CharSequence str) {
        super(builder, str);
    }

    private Text(CharSequence str, AbstractData.ValidationStrategy v) throws InvalidDataException {
        super(builder, str, v);
    }

    @Override
    public DataType<Text> getDataType() {
        return TYPE;
    }

    @Override
    @JsonIgnore
    public boolean isEmpty() {
        // NIL counts as empty, and so does a non-NIL value whose string is empty.
        return isNIL() || stringValue().isEmpty();
    }

    @NotNull
    @Override
    public Text formatNotNIL(@NotNull DataFormatContext context) {
        // A Text is already its own display form, so formatting returns this same instance.
        return this;
    }

    public static final class Type extends UnicodeType<Text> implements JDBCCapableDataType<Text>, TextDataType<Text> {

        private Type() {
            super(2, Text.NIL);
        }

        @NotNull @Override
        public UIName getUIName() {
            return UIName.DE("Text");
        }

        @Override
        public JDBCType createJDBCType(@NotNull DataConstraint<Text> constraint, @NotNull JDBCTypeFactory factory) throws InvalidDataException {
            if (constraint instanceof TextLengthDataConstraint) {
                // Only a TextLengthDataConstraint yields a VARCHAR column; every other constraint
                // raises notJDBCCompatible, with no default length as in Password.Type.
                return factory.newVarcharType((TextLengthDataConstraint) constraint);
            }
            throw InvalidDataException.notJDBCCompatible(this, constraint);
        }

        @NotNull @Override
        public Symbol getSymbol() {
            return Symbol.LABEL_16;
        }

        @Override
        protected @NotNull UnicodeBuilder<Text> getUnicodeBuilder() {
            return builder;
        }
    }

    private static class Builder extends UnicodeBuilder<Text> {

        private Builder() {
            super(Text.NIL);
        }

        @NotNull
        @Override
        Text fromSequence(@NotNull CharSequence s) {
            // A null sequence gives NIL; otherwise valueOf applies, which also maps empty input to
            // NIL.
            return s == null ? NIL : Text.valueOf(s);
        }

        @NotNull
        @Override
        CharSequence normalize(@NotNull CharSequence s) throws InvalidDataException {
            return UnicodeValidator.TEXT.normalize(s);
        }

        @Override
        boolean isValid(@NotNull CharSequence sequence) {
            return UnicodeValidator.TEXT.isValid(sequence);
        }
    }

}
