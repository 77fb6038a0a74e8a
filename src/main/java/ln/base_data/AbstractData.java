/*
 * Base for immutable data values that are either NIL or a real value, fixed at construction by
 * which constructor runs. Each public operation handles NIL itself and hands real values to a
 * protected NotNIL hook, so subclasses never see NIL there. Text and binary encodings go through
 * getDataType(), while subclasses must supply equality and hashing and may override formatting,
 * streaming and the binary version byte.
 */
package ln.base_data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.OutputStream;

import ln.base_data.i18n.UIUnicodeData;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.DisplayDataFormatContextManager;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_data.text.UnicodeData;
import ln.base_locale.BaseLocaleManager;
import ln.base_util.HessianCompression;

public abstract class AbstractData<T extends Data> implements Data<T> {
    private static final long serialVersionUID = -4368331111439041156L;

    /**
     * Sentinel for the NIL constructor; it compares by identity, so any other ValueType instance
     * is rejected.
     */
    protected static ValueType NIL_INSTANCE = new ValueType();
    /**
     * Sentinel for the validating constructor; the private constructor means only code inside
     * AbstractData can create one.
     */
    protected static ValidationStrategy VALIDATE = new ValidationStrategy();

    protected static class ValueType {
        ValueType() {
        }
    }

    protected static class ValidationStrategy {
        private ValidationStrategy() {
        }
    }

    /**
     * Final and kept out of JSON; it cannot change once the constructor has run.
     */
    @JsonIgnore
    private final boolean nil;

    AbstractData() {
        nil = false;
    }

    AbstractData(ValueType type) {
        nil = true;
        // The flag is set before this check, but the exception aborts construction, so no
        // half-built NIL value escapes.
        if (type != NIL_INSTANCE)
            throw new IllegalArgumentException("use this constructor only with AbstractData.NIL_INSTANCE");
    }

    AbstractData(ValidationStrategy strategy) {
        // Delegating to this() makes the value non-NIL; the strategy argument only guards against
        // misuse.
        this();
        if (strategy != VALIDATE) {
            throw new IllegalArgumentException("use this constructor only with AbstractData.VALIDATE");
        }
    }

    @Override
    @JsonIgnore
    public TextOrientation getTextOrientation() {
        return TextOrientation.LEFT;
    }

    @Override
    public final Text format(DataFormatContext context) {
        // NIL never reaches formatNotNIL; the context decides how NIL is shown.
        if (nil) {
            return (context.getNILText());
        }
        return formatNotNIL(context);
    }

    @Override
    public final String encodeObject() {
        // Joins the type's decoder ID and the plain encoding with a colon, so a reader can pick
        // the decoder before decoding the rest.
        return getDataType().getDecoderID() + ":" + encode();
    }

    @Override
    public final String encode() {
        return getDataType().encode((T)this);
    }

    @Override
    public final boolean isNIL() {
        return nil;
    }

    @Override
    public final String toString() {
        // Checks run in this order, so a Password always gets its hidden form even if it also
        // matched a later type.
        if (this instanceof Password) return ((Password) this).hiddenStringValue();
        if (this instanceof UnicodeData) return ((UnicodeData) this).stringValue();
        if (this instanceof UIUnicodeData)
            return ((UIUnicodeData) this).translate(BaseLocaleManager.getDataFormatContext()).stringValue();
        if (this instanceof Translatable)
            return DisplayDataFormatContextManager.toDisplayString(((Translatable) this).toData());
        // Other types print in debug brackets, e.g. an encoding "abc" gives "[Debug: abc]".
        if (nil) return ("[Debug: NIL]");
        CharBuffer bb = new CharBuffer();
        bb.append("[Debug: ");
        bb.append(toStringNotNIL());
        bb.append("]");
        return (bb.toString());
    }

    protected String toStringNotNIL() {
        return encode();
    }

    @Override
    public final void streamObject(OutputStream out) throws IOException {
        // The encoder ID goes ahead of the body so a reader knows which type to decode.
        HessianCompression.writeInt(out, getDataType().getEncoderID());
        streamTo(out);
    }

    @Override
    public final void streamTo(OutputStream out) throws IOException {
        if (isNIL()) {
            // NIL is a single zero byte, which is why the version byte of a real value must be
            // positive.
            out.write(0);
            return;
        }
        out.write(getVersionOfBinaryRepresentation());
        streamToNotNIL(out);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a parent instance.
        if (o == null || getClass() != o.getClass()) return false;
        Data data = (Data) o;
        // Two NIL values of the same class are equal, matching hashCode returning 0 for every NIL.
        if (isNIL() && data.isNIL()) return true;
        if (isNIL() || data.isNIL()) return false;
        return equalsNotNIL((T) data);
    }

    protected abstract boolean equalsNotNIL(T data);

    @Override
    public final int hashCode() {
        if (isNIL()) return 0;
        return hashCodeNotNIL();
    }

    protected abstract int hashCodeNotNIL();

    /**
     * Default display is the raw encoding; subclasses override for localized output.
     */
    protected Text formatNotNIL(DataFormatContext context) {
        return Text.valueOf(encode());
    }

    /**
     * Default binary body is the encoded string, written after the version byte.
     */
    protected void streamToNotNIL(OutputStream out) throws IOException {
        HessianCompression.writeString(out, encode());
    }

    /**
     * get the byte for the version of the binary representation. The returned value must be positive.
     */
    @JsonIgnore
    protected byte getVersionOfBinaryRepresentation() {
        return 1;
    }

}
