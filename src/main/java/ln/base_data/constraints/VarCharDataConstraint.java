/*
 * Limits VarChar values to a maximum length and can pad shorter values with blanks to exactly that
 * length. The length and the padding flag are fixed at construction, which also builds the
 * description text. These two fields drive accept, the notation, equality and the two-token
 * encoding under type id 601 that decode reads back.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.DataType;
import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Bool;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

public final class VarCharDataConstraint extends AbstractDataConstraint<VarChar> implements UnicodeDataConstraint<VarChar> {
    private static final long serialVersionUID = -3205750828528494367L;
    
    @JsonProperty("length")
    private final int length;
    
    @JsonProperty("pad")
    private final boolean fillWithBlanks;
    
    @JsonCreator
    public VarCharDataConstraint(@JsonProperty("length") final int length,
                               @JsonProperty("pad") final boolean fillWithBlanks) {
        // The description uses the singular wording when length is 1 and otherwise inserts the
        // length as %2; %1 states whether padding applies.
        super(
            UIText.iif(length == 1)
                .thenDE("Einschränkung auf maximal ein Zeichen (%1)")
                .otherwise("Einschränkung auf maximal %2 Zeichen (%1)")
                .param("%1", fillWithBlanks ? UIText.DE("Länge wird aufgefüllt") : UIText.DE("Länge wird nicht aufgefüllt"))
                .param("%2", length)
                .build()
        );
        this.length = length;
        this.fillWithBlanks = fillWithBlanks;
    }
    
    @Override
    public VarChar accept(final VarChar varChar) {
        // NIL passes through unchanged and is never padded.
        if (varChar.isNIL()) {
            return varChar;
        }
        final String string = varChar.stringValue();
        // Longer strings are cut to their first length characters; e.g. with length 3, "abcd"
        // becomes "abc".
        if (string.length() > this.length) {
            return VarChar.valueOf(string.substring(0, this.length));
        } else if (this.fillWithBlanks) {
            final StringBuilder sb = new StringBuilder(this.length);
            sb.append(string);
            // Appends blanks until exactly length characters; e.g. length 5 turns "ab" into "ab"
            // plus three blanks. A string already at length gets no blanks.
            while (sb.length() != this.length) {
                sb.append(' ');
            }
            return VarChar.valueOf(sb);
        } else {
            return varChar;
        }
    }
    
    @Override
    @JsonIgnore
    public int getLength() {
        return this.length;
    }
    
    @Override
    @JsonIgnore
    public boolean shouldFillWithBlanks() {
        return this.fillWithBlanks;
    }
    
    @Override
    public Text getConstraintNotation(final DataType<VarChar> type, final DataFormatContext context) {
        final UIName name;
        // Padded constraints are shown as Char with the length, e.g. "Char (10)"; the others use
        // the type's own UI name.
        if (this.fillWithBlanks) {
            name = UIName.DE("Char");
        } else {
            name = type.getUIName();
        }
        return Text.valueOf(name.format(context).stringValue() + " (" + this.length + ")");
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        
        final VarCharDataConstraint that = (VarCharDataConstraint)o;
        
        if (this.length != that.length) return false;
        return this.fillWithBlanks == that.fillWithBlanks;
    }
    
    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares.
        int result = this.length;
        result = 31 * result + (this.fillWithBlanks ? 1 : 0);
        return result;
    }
    
    @Override
    int typeId() {
        return 601;
    }
    
    @Override
    String encodeContent() {
        // Encodes the length as a decimal token and the flag as an encoded Bool, in the order that
        // decode reads them.
        return TokenEncodings.encodeTokens(new String[]{DecimalEncodings.encodeDecimal(this.length), Bool.valueOf(this.fillWithBlanks).encode()});
    }
    
    static VarCharDataConstraint decode(final String content) throws DecodingException {
        // Splits into two tokens, length first and padding flag second, and rebuilds through the
        // public constructor so the description is generated again.
        final String[] tokens = TokenEncodings.decodeTokens(content, 2);
        final int stringLength = DecimalEncodings.decodeDecimalInt(tokens[0]);
        final boolean fillWithBlanks = Bool.TYPE.decode(tokens[1]).booleanValue();
        return new VarCharDataConstraint(stringLength, fillWithBlanks);
    }
}
