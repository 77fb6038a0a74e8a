/*
 * Filters postal codes in two steps: the code is first cut to a maximum length, and then, unless
 * letters are allowed, the ASCII letters are removed from what is left. The two settings are shown
 * in a German description, exposed as JSON properties and written as two tokens for decode to read
 * back.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.DataType;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Bool;
import ln.base_data.text.PostalCode;
import ln.base_data.text.Text;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

/**
 * {@link PostalCodeDataConstraint} implements a simple filter for {@link PostalCode} values: it truncates them to a
 * maximum length first and then, unless letters are allowed, removes the letters from the remaining characters.
 */
public final class PostalCodeDataConstraint extends AbstractDataConstraint<PostalCode> {

    private static final long serialVersionUID = 2010613850415257506L;

    @JsonProperty("length")
    private final int maxLength;

    @JsonProperty("allowChars")
    private final boolean allowLetters;

    @JsonCreator
    public PostalCodeDataConstraint(
            @JsonProperty("length") int maxLength,
            @JsonProperty("allowChars") boolean allowLetters) {
        // Picks the singular wording when exactly one character is allowed.
        super(UIText.iif(maxLength == 1)
                .thenDE("Einschränkung auf maximal ein Zeichen (%1)")
                .otherwise("Einschränkung auf maximal %2 Zeichen (%1)")
                .param("%1", allowLetters ? UIText.DE("Buchstaben sind erlaubt") : UIText.DE("Buchstaben sind nicht erlaubt"))
                .param("%2", maxLength)
                .build());
        this.maxLength = maxLength;
        this.allowLetters = allowLetters;
    }

    /**
     * Truncation runs before letter removal, so the result can be shorter than maxLength. Example:
     * "AB1234" with maxLength 4 and no letters allowed becomes "AB12", then "12". Only a-z and A-Z
     * are removed, so other letters are kept.
     */
    @Override
    public PostalCode accept(PostalCode data) {
        if (data.isNIL()) return data;
        String text = data.stringValue();
        if (text.length() > maxLength) text = text.substring(0, maxLength);
        if (!allowLetters) text = text.replaceAll("[a-zA-Z]", "");
        return PostalCode.valueOf(text);
    }

    /**
     * Shows only the type's UI name; neither the length nor the letter setting appears in it.
     */
    @Override
    public Text getConstraintNotation(DataType<PostalCode> type, DataFormatContext context) {
        return type.getUIName().format(context);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PostalCodeDataConstraint that = (PostalCodeDataConstraint) o;

        if (allowLetters != that.allowLetters) return false;
        return maxLength == that.maxLength;
    }

    @Override
    public int hashCode() {
        int result = maxLength;
        result = 31 * result + (allowLetters ? 1 : 0);
        return result;
    }

    @Override
    int typeId() {
        return 605;
    }

    /**
     * Two tokens: length first, then the flag, matching the order decode reads.
     */
    @Override
    String encodeContent() {
        return TokenEncodings.encodeTokens(new String[]{
                DecimalEncodings.encodeDecimal(maxLength),
                Bool.valueOf(allowLetters).encode()
        });
    }

    static PostalCodeDataConstraint decode(String encoded) throws DecodingException {
        String[] tokens = TokenEncodings.decodeTokens(encoded, 2);
        int maxLength = DecimalEncodings.decodeDecimalInt(tokens[0]);
        boolean allowLetters = Bool.TYPE.decode(tokens[1]).booleanValue();
        return new PostalCodeDataConstraint(maxLength, allowLetters);
    }
}
