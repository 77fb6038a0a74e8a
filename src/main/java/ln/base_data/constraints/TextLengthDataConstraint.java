/*
 * Cuts text values down to a maximum number of characters and rebuilds the result as the input's
 * own data type. The length appears in the German description, in the notation and in a single
 * decimal encoding, and it is the only state compared by equals and hashCode.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.DataType;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;

/**
 * {@link TextLengthDataConstraint} implements a simple filter for text values: it truncates them to a maximum length.
 */
public final class TextLengthDataConstraint<T extends TextLengthDataConstrainable>
		extends AbstractDataConstraint<T> implements UnicodeDataConstraint<T> {

    private static final long serialVersionUID = 6508161407920028311L;

    private final int maxLength;

    @JsonCreator
    public TextLengthDataConstraint(@JsonProperty("length") int maxLength) {
        super(UIText.textDE("Einschränkung von Text auf maximale Länge %1")
                .param("%1", maxLength)
                .build());
        this.maxLength = maxLength;
    }

    /**
     * Longer text is cut and wrapped in a VarChar, then converted by the input's data type back to
     * T. Example: "Hello" with maxLength 3 becomes "Hel". Shorter text and NIL are returned as the
     * same object.
     */
    @Override
    public T accept(T data) {
    	if (data.isNIL()) return data;
        String text = data.stringValue();
        if (text.length() > maxLength) {
            String s = text.substring(0, maxLength);
            return (T) data.getDataType().convert(VarChar.valueOf(s));
        }
        return data;
    }

    /**
     * Appends the limit to the type name, for example "(3)" after it for maxLength 3.
     */
    @Override
    public Text getConstraintNotation(DataType<T> type, DataFormatContext context) {
        return Text.valueOf(getDataTypeName(type, context).append(" (").append(maxLength).append(")"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextLengthDataConstraint that = (TextLengthDataConstraint) o;

        return maxLength == that.maxLength;
    }

    @Override
    public int hashCode() { return maxLength; }

    @Override
    int typeId() { return 604; }

    @Override
    public int getLength() { return maxLength; }

    /**
     * Values are only cut, never padded up to getLength().
     */
    @Override
    public boolean shouldFillWithBlanks() { return false; }

    /**
     * The bare decimal length without a token wrapper, which decode parses directly.
     */
    @Override
    String encodeContent() {
        return DecimalEncodings.encodeDecimal(maxLength);
    }

    static TextLengthDataConstraint decode(String s) throws DecodingException {
        int maxLength = DecimalEncodings.decodeDecimalInt(s);
        return new TextLengthDataConstraint(maxLength);
    }
}
