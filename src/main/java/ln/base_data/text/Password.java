/*
 * Wraps a case-sensitive password whose text is held only inside an OTPEncryptedString field and
 * read back through its get methods. The static factories map empty input to the shared NIL
 * instance. valueOf checks validity only under assertions, while tryValueOf runs the PASSWORD
 * validator and masks the text in any error. Display and formatting show asterisks, whereas JSON,
 * the Hessian stream and Type.encodeNotNIL carry the string returned by get(). The nested Type
 * converts other data through tryValueOf and maps passwords to VARCHAR columns.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.ParameterCategory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.constraints.TextLengthDataConstrainable;
import ln.base_data.constraints.TextLengthDataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_encode.OTPEncryptedString;
import ln.base_encode.OTPKey;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable, case sensitive.
 */
public final class Password extends AbstractSortableData<Password>
        implements UnicodeData<Password>, TextLengthDataConstrainable<Password>, Comparable<Password> {

    private static final long serialVersionUID = 1050278428710816122L;
    /**
     * NIL is created before TYPE and is what every factory returns for empty input; its
     * constructor never calls set on the encrypted field.
     */
    public static final Password NIL = new Password();
    public static final Type TYPE = new Type();

    /**
     * Holds the only copy of the text; it is set once, inside a constructor, and every accessor
     * below reads it back through get().
     */
    @JsonIgnore private final OTPEncryptedString encrypted = new OTPEncryptedString();

    @NotNull
    public static Password valueOf(@NotNull CharSequence text) {
        // An existing Password is returned as is, with no second encryption; any other empty
        // sequence yields NIL.
        if (text instanceof Password) return (Password) text;
        return (text.length() == 0) ? NIL : new Password(text);
    }

    @NotNull
    public static Password valueOf(@NotNull CharSequence text, @NotNull byte[] otpKey) {
        // Unlike the one-argument valueOf, a Password argument is unwrapped to its string, so it
        // is encrypted again with the given key.
        if (text instanceof Password) text = ((Password) text).stringValue();
        return (text.length() == 0) ? NIL : new Password(text, otpKey);
    }

    @NotNull
    public static Password tryValueOf(@NotNull CharSequence text) throws InvalidDataException {
        if (text instanceof Password) return (Password) text;
        // A validation failure is rethrown with each character replaced by '*', so the input
        // "abc1" appears as "****" in the message instead of the password.
        try {
            return (text.length() == 0) ? NIL : new Password(text, VALIDATE);
        } catch (InvalidDataException e) {
            throw InvalidDataException.illegalArguments(text.toString().replaceAll(".", "*"));
        }
    }

    @JsonCreator
    private static Password fromJson(@JsonProperty("stringValue") String text) {
        // JSON null maps to NIL; the "stringValue" property matches the annotated getter below, so
        // a written password reads back through valueOf.
        return text == null ? NIL : Password.valueOf(text);
    }

    private Password() {
        super(NIL_INSTANCE);
    }

    private Password(CharSequence text) {
        // Takes its key from OTPKey.get(); both valueOf(CharSequence) and the stream decoder in
        // Type reach this constructor.
        this(text, OTPKey.get());
    }

    private Password(CharSequence text, byte[] otpKey) {
        // This check runs only when assertions are enabled; callers that need a guaranteed check
        // use tryValueOf.
        assert isValid(text) : encrypted;
        encrypted.set(text.toString(), otpKey);
    }

    private Password(@NotNull CharSequence text, @NotNull AbstractData.ValidationStrategy v) throws InvalidDataException {
        // Here an invalid password always throws, and the text is stored through the
        // single-argument set instead of an explicit key.
        super(v);
        if (!isValid(text)) throw InvalidDataException.illegalArguments(text);
        encrypted.set(text.toString());
    }

    @Override
    public DataType<Password> getDataType() {
        return TYPE;
    }

    @Override
    protected boolean equalsNotNIL(@NotNull Password other) {
        // Equality compares the decrypted strings, and hashCodeNotNIL hashes that same string, so
        // equal passwords always hash alike.
        return stringValue().equals(other.stringValue());
    }

    @Override
    protected int hashCodeNotNIL() {
        return encrypted.get().hashCode();
    }

    @Override
    protected int compareToNotNIL(@NotNull Password other, @NotNull DataFormatContext context) {
        // Within a format context, order comes from the context's natural-language comparison, not
        // from compareTo below.
        return context.compareNaturalLanguageText(this, other);
    }

    @Override
    @JsonIgnore
    public int length() {
        return encrypted.get().length();
    }

    @Override
    public char charAt(int index) {
        return encrypted.get().charAt(index);
    }

    @NotNull
    @Override
    public CharSequence subSequence(int start, int end) {
        return encrypted.get().subSequence(start, end);
    }

    @Override
    @JsonProperty(value = "stringValue")
    public @NotNull String stringValue() {
        return encrypted.get();
    }

    @JsonIgnore
    public @NotNull String hiddenStringValue() {
        // Each character except a line terminator becomes '*', so "secret" yields "******" and
        // only the length stays visible.
        return stringValue().replaceAll(".", "*");
    }

    public String decrypt(byte[] otpKey) {
        // Reads the text with an explicit key, the counterpart of valueOf(text, otpKey).
        return encrypted.get(otpKey);
    }

    @Override
    public int compareTo(@NotNull Password other) {
        // NIL sorts before every other password and equals only another NIL; two non-NIL values
        // are ordered by OTPEncryptedString.compareTo.
        if (isNIL()) return other.isNIL() ? 0 : -1;
        if (other.isNIL()) return 1;
        return encrypted.compareTo(other.encrypted);
    }

    @NotNull
    @Override
    protected Text formatNotNIL(@NotNull DataFormatContext context) {
        // Formatting for display shows only the masked form, never the characters.
        return Text.valueOf(hiddenStringValue());
    }

    @Override
    protected final void streamToNotNIL(@NotNull OutputStream outputStream) throws IOException {
        // Writes the string from get() in Hessian form; Type.decodeNotNIL reads it back with
        // readString.
        HessianCompression.writeString(outputStream, encrypted.get());
    }

    private boolean isValid(CharSequence text) {
        return UnicodeValidator.PASSWORD.isValid(text);
    }

    public static final class Type extends AbstractDataType<Password> implements JDBCCapableDataType<Password> {

        /**
         * Column length used when the constraint is not a TextLengthDataConstraint.
         */
        private static final int maxLength = 500;

        private Type() {
            super(13, Password.NIL, ParameterCategory.OTHER);
        }

        @NotNull
        @Override
        public UIName getUIName() {
            return UIName.DE("Kennwort");
        }

        @NotNull
        @Override
        public Symbol getSymbol() {
            return Symbol.createCascadingSymbol(Symbol.LABEL_16, Symbol.SMALL_LOCK_16);
        }

        @NotNull
        @Override
        protected Password convertNotNIL(@NotNull Data otherData) throws InvalidDataException {
            // The other value is encoded to a string and passed to tryValueOf, so invalid text
            // fails with a masked message.
            return Password.tryValueOf(otherData.encode());
        }

        @NotNull
        @Override
        protected String encodeNotNIL(@NotNull Password object) {
            return object.stringValue();
        }

        @NotNull
        @Override
        protected Password decodeNotNIL(@NotNull String object) throws InvalidDataException {
            return Password.tryValueOf(object);
        }

        @NotNull
        @Override
        public JDBCType createJDBCType(@NotNull DataConstraint<Password> constraint, @NotNull JDBCTypeFactory factory) throws InvalidDataException {
            if (constraint instanceof TextLengthDataConstraint) {
                // A length constraint sets the VARCHAR size directly; any other constraint falls
                // back to maxLength.
                return factory.newVarcharType((TextLengthDataConstraint) constraint);
            } else {
                return factory.newVarcharType(new TextLengthDataConstraint<>(maxLength));
            }
        }

        @NotNull
        @Override
        protected Password decodeNotNIL(@NotNull InputStream inputStream, byte firstByte) throws IOException {
            // Goes straight to the constructor that uses OTPKey.get(), so stream input is checked
            // only when assertions are enabled.
            return new Password(HessianCompression.readString(inputStream));
        }

    }

}
