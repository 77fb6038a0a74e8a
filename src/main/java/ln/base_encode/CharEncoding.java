/*
 * Enum of three named charsets. Each constant's encode and decode calls pass the constant itself
 * to Encodings, which does the conversion.
 */
package ln.base_encode;

public enum CharEncoding {
    UTF_8("UTF-8"),
    UTF_16("UTF-16"),
    ISO_8859_1("ISO-8859-1");

    private final String name;

    CharEncoding(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public byte[] encode(CharSequence chars) {
        return Encodings.encode(chars, this);
    }

    public String decode(byte[] bytes) throws DecodingException {
        return Encodings.decode(bytes, this);
    }
}
